/*
 * Defines the fans call: the owner id given to the constructor is the only parameter, and the
 * Response holds that user's fans as User records.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.User;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the fans of a user.
 */
public class FansAPI extends APIBaseImpl<FansAPI.Response> {

    private Integer owner;

    public FansAPI(Integer owner) {
        this.owner = owner;
    }

    /**
     * Plain concatenation, so owner 7 gives "&owner=7" and a null owner gives "&owner=null".
     */
    @Override
    public String getParams() {
        return "&owner=" + owner;
    }

    @Override
    public String getPath() {
        return "fans";
    }

    public static class Response extends Result {
        private List<User> fans = new ArrayList<>();

        public List<User> getFans() {
            return fans;
        }

        public void setFans(List<User> fans) {
            this.fans = fans;
        }
    }
}
