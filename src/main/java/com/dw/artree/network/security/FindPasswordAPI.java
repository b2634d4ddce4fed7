package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 找回密码
 */
public class FindPasswordAPI extends APIBaseImpl<Result> {

    /**
     * Mobile and code are joined without encoding and the password is URL-encoded; there are no
     * null checks, so a null argument is sent as the text "null".
     */
    public FindPasswordAPI(String mobile,String code,String password) {
        setParams("&mobile="+mobile+"&code="+code+"&password="+encode(String.valueOf(password)));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getPath() {
        return "find_password";
    }
}
