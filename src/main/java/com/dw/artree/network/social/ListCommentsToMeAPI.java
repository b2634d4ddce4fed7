/*
 * Fetches "list_comments_to_me" into a list of CommentWrapper. The constructor registers a
 * CommonObjectFactory for Comment.class, just as ListAtMeAPI does.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.Comment;
import com.dw.artree.models.CommentWrapper;
import com.dw.artree.network.API;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;
import com.dw.artree.network.social.support.CommonObjectFactory;

import java.util.List;

public class ListCommentsToMeAPI extends APIBaseImpl<ListCommentsToMeAPI.Response>
        implements API<ListCommentsToMeAPI.Response> {
    /**
     * The factory is registered per instance in the constructor, so each new request object
     * carries its own registration.
     */
    public ListCommentsToMeAPI() {
        registerObjectFactory(Comment.class, new CommonObjectFactory());
    }

    @Override
    public String getPath() {
        return "list_comments_to_me";
    }

    public static class Response extends Result {
        private List<CommentWrapper> comments;

        public List<CommentWrapper> getComments() {
            return comments;
        }

        public void setComments(List<CommentWrapper> comments) {
            this.comments = comments;
        }
    }
}
