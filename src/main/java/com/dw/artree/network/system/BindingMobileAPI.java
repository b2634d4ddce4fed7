/*
 * Describes a request to the binding_mobile path that sends a mobile number and an auth code as
 * parameters, typed to return a plain Result.
 */
package com.dw.artree.network.system;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class BindingMobileAPI extends APIBaseImpl<Result> {
    private String mobile;
    private String  authcode;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getPath() {
        return "binding_mobile";
    }

    public BindingMobileAPI(String mobile, String authcode) {
        this.mobile = mobile;
        this.authcode = authcode;
        // Each value is appended after an ampersand, so the parameter string always starts with
        // "&".
        setParams("&mobile=" + mobile + "&authcode=" + authcode);
    }
}
