/*
 * Describes a request for one user: getPath names the "user" path, getParams appends the id as
 * "&id=", and Response, the type argument given to APIBaseImpl, carries the returned user through
 * its getter and setter.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.User;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * One user.
 */
public class UserAPI extends APIBaseImpl<UserAPI.Response> {

    private Integer id;

    public UserAPI(Integer id) {
        this.id = id;
    }

    @Override
    public String getParams() {
        return "&id=" + id;
    }

    @Override
    public String getPath() {
        return "user";
    }

    public static class Response extends Result {
        private User user;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }
}
