/*
 * Requests a guest login for a hardware id at "login_guest", adding client=3; the reply is read as
 * PhoneLoginAPI.Response.
 */
package com.dw.artree.network.security;

import com.dw.artree.network.APIBaseImpl;

public class LoginGuestAPI extends APIBaseImpl<PhoneLoginAPI.Response> {

    public LoginGuestAPI(String hardware_id) {
        setParams("&hardware_id="+hardware_id+"&client=3");
    }

    @Override
    public String getPath() {
        return "login_guest";
    }
}
