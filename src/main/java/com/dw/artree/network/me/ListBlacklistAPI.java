/*
 * Defines the list_blacklist call by its path alone; its Response adds the list of blacklisted
 * User records to the shared Result fields.
 */
package com.dw.artree.network.me;

import com.dw.artree.models.User;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The users on my blacklist.
 */
public class ListBlacklistAPI extends APIBaseImpl<ListBlacklistAPI.Response> {

    @Override
    public String getPath() {
        return "list_blacklist";
    }

    public static class Response extends Result {
        /**
         * Empty until set rather than null.
         */
        private List<User> users = new ArrayList<>();

        public List<User> getUsers() {
            return users;
        }

        public void setUsers(List<User> users) {
            this.users = users;
        }
    }
}
