/*
 * Requests the follows of an owner id at "follows" and returns them in Response.artists.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.User;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

public class FollowsAPI extends APIBaseImpl<FollowsAPI.Response> {

    public FollowsAPI(Integer owner) {
        setParams("&owner=" + owner);
    }

    @Override
    public String getPath() {
        return "follows";
    }


    public static class Response extends Result {

        /**
         * Starts as an empty ArrayList, so getArtists gives an empty list rather than null unless
         * setArtists is called with null.
         */
        List<User> artists = new ArrayList<User>();


        public List<User> getArtists() {
            return artists;
        }

        public void setArtists(List<User> artists) {
            this.artists = artists;
        }
    }
}
