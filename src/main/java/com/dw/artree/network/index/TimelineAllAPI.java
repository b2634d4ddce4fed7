/*
 * Defines the timeline_all call by its path; its Response adds a list of Post to Result, whose
 * nomore and current_page fields carry the paging state.
 */
package com.dw.artree.network.index;

import com.dw.artree.models.Post;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the timeline of every kind of post.
 */
public class TimelineAllAPI extends APIBaseImpl<TimelineAllAPI.Response> {

    @Override
    public String getPath() {
        return "timeline_all";
    }

    public static class Response extends Result {
        /**
         * Empty until set rather than null.
         */
        private List<Post> posts = new ArrayList<>();

        public List<Post> getPosts() {
            return posts;
        }

        public void setPosts(List<Post> posts) {
            this.posts = posts;
        }
    }
}
