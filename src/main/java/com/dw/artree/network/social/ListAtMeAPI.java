/*
 * Fetches the "list_at_me" list into Response as AtComment entries.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.AtComment;
import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;
import com.dw.artree.network.social.support.CommonObjectFactory;

import java.util.List;

public class ListAtMeAPI extends APIBaseImpl<ListAtMeAPI.Response> {

    public ListAtMeAPI() {
        // Registers a CommonObjectFactory for Comment.class in the constructor, so it is in place
        // on every instance before that instance's request runs.
        registerObjectFactory(Comment.class, new CommonObjectFactory());
    }

    @Override
    public String getPath() {
        return "list_at_me";
    }



    public static class Response extends Result {
        private List<AtComment> comments;

        public List<AtComment> getComments() {
            return comments;
        }

        public void setComments(List<AtComment> comments) {
            this.comments = comments;
        }
    }
}
