/*
 * Holds a mobile number and password and builds the "login" parameters in getParams instead of
 * through setParams, so the string reflects the stored fields each time it is called. Response
 * carries a key, the User and a need_choose_artstyle flag, and the other login requests reuse that
 * type.
 */
package com.dw.artree.network.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.dw.artree.models.User;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class PhoneLoginAPI extends APIBaseImpl<PhoneLoginAPI.Response> {
    private String mobile;
    private String password;

    public PhoneLoginAPI(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }


    @Override
    public String getParams() {
        // The password is URL-encoded so characters such as '&' in it do not break the
        // query. client=3 is sent with every login variant.
        return "&mobile=" + mobile + "&password=" + encode(password)+"&client=3";
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch is not expected to run; if
     * it did, the raw value would be sent unencoded. A null password makes URLEncoder.encode throw
     * a NullPointerException.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public String getPath() {
        return "login";
    }

    public static class Response extends Result {

        private String key;
        private User me;
        private boolean need_choose_artstyle;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public User getMe() {
            return me;
        }

        public void setMe(User me) {
            this.me = me;
        }

        public boolean isNeed_choose_artstyle() {
            return need_choose_artstyle;
        }

        public void setNeed_choose_artstyle(boolean need_choose_artstyle) {
            this.need_choose_artstyle = need_choose_artstyle;
        }

    }
}
