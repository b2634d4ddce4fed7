/*
 * Defines the me call by its path alone; its Response wraps a single User, which stays null until
 * set.
 */
package com.dw.artree.network.me;

import com.dw.artree.models.User;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * The signed-in user.
 */
public class MeAPI extends APIBaseImpl<MeAPI.Response> {

    @Override
    public String getPath() {
        return "me";
    }

    public static class Response extends Result {
        private User me;

        public User getMe() {
            return me;
        }

        public void setMe(User me) {
            this.me = me;
        }
    }
}
