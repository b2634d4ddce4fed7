package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * 重新发送验证码
 */
public class SendAuthcodeAgainAPI extends APIBaseImpl<Result> {

    private String mobile;
    private Integer check;

    /**
     * Same checks as SendAuthcodeAPI, and check is sent along with mobile there as here.
     */
    public SendAuthcodeAgainAPI(String mobile, Integer check) {
        // Whitespace-only input passes, because only null and empty strings are rejected.
        if (mobile == null || mobile.length() == 0) throw new RuntimeException("手机号不能为空");
        if (check == null ) throw new RuntimeException("check不能为空");
        this.mobile = mobile;
        this.check = check;
        setParams("&mobile="+mobile+"&check="+check);
    }

    @Override
    public String getPath() {
        return "send_authcode_again";
    }
}
