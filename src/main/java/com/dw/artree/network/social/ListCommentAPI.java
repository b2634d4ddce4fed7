/*
 * Defines the list_comment call: the Long topic id passed in becomes the one parameter, and the
 * Response holds a list of Comment.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the comments of a topic.
 */
public class ListCommentAPI extends APIBaseImpl<ListCommentAPI.Response> {

    private Long topic;

    public ListCommentAPI(Long topic) {
        this.topic = topic;
    }

    /**
     * Built by concatenation, so topic 1024 gives "&topic=1024" and a null topic gives
     * "&topic=null".
     */
    @Override
    public String getParams() {
        return "&topic=" + topic;
    }

    @Override
    public String getPath() {
        return "list_comment";
    }

    public static class Response extends Result {
        /**
         * Empty until set rather than null.
         */
        private List<Comment> comments = new ArrayList<>();

        public List<Comment> getComments() {
            return comments;
        }

        public void setComments(List<Comment> comments) {
            this.comments = comments;
        }
    }
}
