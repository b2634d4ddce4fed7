/*
 * Describes a request for the comments of one landmark. The id given to the constructor is kept,
 * and getParams renders it as &landmark=<id> (for example &landmark=42) under the
 * list_comment_by_landmark path.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class ListCommentByLandmarkAPI extends APIBaseImpl<ListCommentByLandmarkAPI.Response> {
    private Long landmark;

    public ListCommentByLandmarkAPI(Long landmark) {
        super();
        this.landmark = landmark;
    }

    @Override
    public String getPath() {
        return "list_comment_by_landmark";
    }

    @Override
    public String getParams() {
        return "&landmark=" + landmark;
    }

    public static class Response extends Result{
        /**
         * This field is not initialised, so getLandmark_comments returns null until the setter
         * runs.
         */
        private List<Comment> landmark_comments;

        public List<Comment> getLandmark_comments() {
            return landmark_comments;
        }

        public void setLandmark_comments(List<Comment> landmark_comments) {
            this.landmark_comments = landmark_comments;
        }

    }
}
