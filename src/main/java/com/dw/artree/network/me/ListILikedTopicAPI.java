/*
 * Defines the list_I_liked_topic call by its path, with no parameters of its own; its Response
 * holds the topics as a list of Topic.
 */
package com.dw.artree.network.me;

import com.dw.artree.models.Topic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the topics I liked.
 */
public class ListILikedTopicAPI extends APIBaseImpl<ListILikedTopicAPI.Response> {

    @Override
    public String getPath() {
        return "list_I_liked_topic";
    }

    public static class Response extends Result {
        /**
         * Starts empty rather than null until a list is set.
         */
        private List<Topic> topics = new ArrayList<>();

        public List<Topic> getTopics() {
            return topics;
        }

        public void setTopics(List<Topic> topics) {
            this.topics = topics;
        }
    }
}
