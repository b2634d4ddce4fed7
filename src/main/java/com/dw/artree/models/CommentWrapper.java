package com.dw.artree.models;

import java.io.Serializable;

/**
 * A comment addressed to me; comm_type tells whether it was on a post or a comment.
 */
public class CommentWrapper implements Serializable {

    private Integer comm_type;
    private Comment comment;
    private Topic topic;

    public Integer getComm_type() {
        return comm_type;
    }

    public void setComm_type(Integer comm_type) {
        this.comm_type = comm_type;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
