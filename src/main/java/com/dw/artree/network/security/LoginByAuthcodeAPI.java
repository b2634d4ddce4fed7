/*
 * Sends a login by mobile number and authcode to "login_by_authcode", adding client=3, and reads
 * the reply as PhoneLoginAPI.Response.
 */
package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;

public class LoginByAuthcodeAPI extends APIBaseImpl<PhoneLoginAPI.Response> {
    public LoginByAuthcodeAPI(String mobile, String authcode) {
        setParams("&mobile="+mobile+"&authcode="+authcode+"&client=3");
    }

    @Override
    public String getPath() {
        return "login_by_authcode";
    }
}
