/*
 * Defines the timeline_hot call by its path; its Response carries a list of Topic, the same shape
 * as the ListILikedTopicAPI and ListTopicByAuthorAPI responses.
 */
package com.dw.artree.network.index;

import com.dw.artree.models.Topic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the hot topics.
 */
public class TimelineHotAPI extends APIBaseImpl<TimelineHotAPI.Response> {

    @Override
    public String getPath() {
        return "timeline_hot";
    }

    public static class Response extends Result {
        /**
         * Starts as an empty list rather than null.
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
