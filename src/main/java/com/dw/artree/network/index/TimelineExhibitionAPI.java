/*
 * Defines the timeline_exhibition call by its path; its Response holds a list of Comment, not
 * Topic or Post, alongside the shared Result fields.
 */
package com.dw.artree.network.index;

import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the timeline of exhibition reviews.
 */
public class TimelineExhibitionAPI extends APIBaseImpl<TimelineExhibitionAPI.Response> {

    @Override
    public String getPath() {
        return "timeline_exhibition";
    }

    public static class Response extends Result {
        /**
         * Starts empty rather than null; ListCommentAPI returns the same Comment type.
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
