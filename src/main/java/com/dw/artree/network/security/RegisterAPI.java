/*
 * Validates and sends a registration to "register". The constructor throws a RuntimeException if
 * mobile, code or password is null or blank after trim, checking them in that order. It then joins
 * mobile and code as given and the password URL-encoded. It extends the raw APIBaseImpl, with no
 * type argument.
 */
package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;

/**
 * 注册
 */
public class RegisterAPI extends APIBaseImpl {

    private String mobile;
    private String code;
    private String password;

    public RegisterAPI(String mobile, String code, String password) {
        if (mobile == null || mobile.trim().length() == 0) throw new RuntimeException("手机号不能为空");
        if (code == null || code.trim().length() == 0) throw new RuntimeException("验证码不能为空");
        if (password == null || password.trim().length() == 0) throw new RuntimeException("密码不能为空");
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        setParams("&mobile="+mobile+"&code="+code+"&password="+android.net.Uri.encode(password));
    }

    @Override
    public String getPath() {
        return "register";
    }
}
