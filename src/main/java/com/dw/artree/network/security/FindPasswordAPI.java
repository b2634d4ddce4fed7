package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * 找回密码
 */
public class FindPasswordAPI extends APIBaseImpl<Result> {

    /**
     * All three values are joined without encoding or null checks; a null argument is sent as the
     * text "null".
     */
    public FindPasswordAPI(String mobile,String code,String password) {
        setParams("&mobile="+mobile+"&code="+code+"&password="+password);
    }

    @Override
    public String getPath() {
        return "find_password";
    }
}
