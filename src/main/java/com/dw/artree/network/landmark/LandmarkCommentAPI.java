/*
 * Fetches a single landmark comment by id from landmark_comment. getParams sends only the id, and
 * Response carries the returned Comment.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class LandmarkCommentAPI extends APIBaseImpl<LandmarkCommentAPI.Response> {

    private Long id;

    public LandmarkCommentAPI(Long id) {
        this.id = id;
    }

    @Override
    public String getPath() {
        return "landmark_comment";
    }

    @Override
    public String getParams() {
        // An id of 15 gives "&id=15", and a null id gives "&id=null".
        return "&id=" + id;
    }

    public static class Response extends Result {
        private Comment landmark_comment;

        public Comment getLandmark_comment() {
            return landmark_comment;
        }

        public void setLandmark_comment(Comment landmark_comment) {
            this.landmark_comment = landmark_comment;
        }
    }
}
