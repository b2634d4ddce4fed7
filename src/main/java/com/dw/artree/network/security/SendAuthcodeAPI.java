package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * 发送验证码
 */
public class SendAuthcodeAPI extends APIBaseImpl<Result> {

    private String mobile;
    private Integer check;

    /**
     * check is required to be non-null and is sent along with mobile, as in SendAuthcodeAgainAPI.
     */
    public SendAuthcodeAPI(String mobile,Integer check) {
        // Unlike RegisterAPI, the mobile number is not trimmed, so a whitespace-only number passes
        // this check.
        if (mobile == null || mobile.length() == 0) throw new RuntimeException("手机号不能为空");
        if (check == null ) throw new RuntimeException("check不能为空");
        this.mobile = mobile;
        this.check = check;
        setParams("&mobile="+mobile+"&check="+check);
    }

    @Override
    public String getPath() {
        return "send_authcode";
    }
}
