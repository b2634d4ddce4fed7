/*
 * Defines the list_forward_by_author call: the Integer author id is the only parameter, and the
 * Response holds the forwards as Topic records, whose orig links to each forwarded topic.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.Topic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the forwards (topics) of an author.
 */
public class ListForwardByAuthorAPI extends APIBaseImpl<ListForwardByAuthorAPI.Response> {

    private Integer author;

    public ListForwardByAuthorAPI(Integer author) {
        this.author = author;
    }

    /**
     * Same fragment as ListTopicByAuthorAPI but sent to a different path; author 42 gives
     * "&author=42".
     */
    @Override
    public String getParams() {
        return "&author=" + author;
    }

    @Override
    public String getPath() {
        return "list_forward_by_author";
    }

    public static class Response extends Result {
        private List<Topic> topics = new ArrayList<>();

        public List<Topic> getTopics() {
            return topics;
        }

        public void setTopics(List<Topic> topics) {
            this.topics = topics;
        }
    }
}
