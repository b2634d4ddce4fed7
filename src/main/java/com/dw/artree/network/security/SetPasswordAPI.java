package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * 设置新密码
 */
public class SetPasswordAPI extends APIBaseImpl<Result> {

    /**
     * Both passwords are URL-encoded, without checks; a null argument is sent as "null".
     */
    public SetPasswordAPI(String oldPassword,String newPassword) {
        setParams("&old_password="+android.net.Uri.encode(oldPassword)+"&new_password="+android.net.Uri.encode(newPassword));
    }

    @Override
    public String getPath() {
        return "set_password";
    }
}
