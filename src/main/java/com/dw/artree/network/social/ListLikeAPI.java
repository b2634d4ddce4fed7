/*
 * Defines the list_like call: the Long topic id given to the constructor is the only parameter,
 * and the Response lists the users who liked that topic.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.User;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the users who liked a topic.
 */
public class ListLikeAPI extends APIBaseImpl<ListLikeAPI.Response> {

    private Long topic;

    public ListLikeAPI(Long topic) {
        this.topic = topic;
    }

    /**
     * Concatenated as is, so topic 5 gives "&topic=5", with the same parameter name ListCommentAPI
     * uses.
     */
    @Override
    public String getParams() {
        return "&topic=" + topic;
    }

    @Override
    public String getPath() {
        return "list_like";
    }

    public static class Response extends Result {
        private List<User> users = new ArrayList<>();

        public List<User> getUsers() {
            return users;
        }

        public void setUsers(List<User> users) {
            this.users = users;
        }
    }
}
