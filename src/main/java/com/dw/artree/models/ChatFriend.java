/*
 * One row of the conversation list as returned by the server: the two users, the last message text
 * with its display time, and a state code. The underscore getter names mirror the server field
 * names.
 */
package com.dw.artree.models;

import java.io.Serializable;

/**
 * A conversation of the message list: the other user, the last message and whether it is new.
 */
public class ChatFriend implements Serializable {

    private User me;
    private User other;
    private String content;
    private String send_time_friendly;
    /**
     * Boxed, so the value is null when the server omits it.
     */
    private Integer state;

    public User getMe() {
        return me;
    }

    public void setMe(User me) {
        this.me = me;
    }

    public User getOther() {
        return other;
    }

    public void setOther(User other) {
        this.other = other;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_time_friendly() {
        return send_time_friendly;
    }

    public void setSend_time_friendly(String send_time_friendly) {
        this.send_time_friendly = send_time_friendly;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
