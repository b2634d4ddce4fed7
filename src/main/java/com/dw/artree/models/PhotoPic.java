package com.dw.artree.models;

import java.io.Serializable;

/**
 * One picture of the photo wall and the post it came from.
 */
public class PhotoPic implements Serializable {

    private String url_big;
    private Long topic_id;

    public String getUrl_big() {
        return url_big;
    }

    public void setUrl_big(String url_big) {
        this.url_big = url_big;
    }

    public Long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(Long topic_id) {
        this.topic_id = topic_id;
    }
}
