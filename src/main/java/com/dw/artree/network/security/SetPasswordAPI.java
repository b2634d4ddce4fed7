package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * 设置新密码
 */
public class SetPasswordAPI extends APIBaseImpl<Result> {

    /**
     * Both passwords go out unencoded and without checks; a null argument is sent as "null".
     */
    public SetPasswordAPI(String oldPassword,String newPassword) {
        setParams("&old_password="+oldPassword+"&new_password="+newPassword);
    }

    @Override
    public String getPath() {
        return "set_password";
    }
}
