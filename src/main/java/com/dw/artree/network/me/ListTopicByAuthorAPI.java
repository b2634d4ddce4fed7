/*
 * Defines the list_topic_by_author call: the author id passed in is sent as the only parameter,
 * and the Response holds that author's topics.
 */
package com.dw.artree.network.me;

import com.dw.artree.models.Topic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the topics of an author.
 */
public class ListTopicByAuthorAPI extends APIBaseImpl<ListTopicByAuthorAPI.Response> {

    private Integer author;

    public ListTopicByAuthorAPI(Integer author) {
        this.author = author;
    }

    /**
     * Builds the fragment by plain concatenation, so author 42 gives "&author=42" and a null
     * author gives "&author=null".
     */
    @Override
    public String getParams() {
        return "&author=" + author;
    }

    @Override
    public String getPath() {
        return "list_topic_by_author";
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
