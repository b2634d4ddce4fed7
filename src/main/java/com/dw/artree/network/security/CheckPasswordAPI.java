package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * Sends the password under the "check_password" path and returns only the base Result.
 */
public class CheckPasswordAPI extends APIBaseImpl<Result> {

    /**
     * The password is concatenated unencoded, so '&' or '=' inside it would split or corrupt the
     * parameter string.
     */
    public CheckPasswordAPI(String password) {
        setParams("&password="+password);
    }

    @Override
    public String getPath() {
        return "check_password";
    }
}
