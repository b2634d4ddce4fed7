package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * Sends the password under the "check_password" path and returns only the base Result.
 */
public class CheckPasswordAPI extends APIBaseImpl<Result> {

    /**
     * The password is URL-encoded, so '&' or '=' inside it stays part of the password.
     */
    public CheckPasswordAPI(String password) {
        setParams("&password="+android.net.Uri.encode(password));
    }

    @Override
    public String getPath() {
        return "check_password";
    }
}
