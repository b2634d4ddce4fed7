/*
 * Holds one comment-mention record as boxed fields with plain getters and setters; every field is
 * null until set and nothing is validated.
 */
package com.dw.artree.models;

public class AtComment {

    private Long id;
    private Long author;
    private Long comm_id;
    /**
     * comm_type is a numeric code, and comm_type_name carries separate text; setting one does not
     * change the other.
     */
    private Long comm_type;
    private String comm_type_name;
    private Long orig_author;
    /**
     * The Topic is held by reference, so changes made through the object that getTopic() returns
     * show up in this record.
     */
    private Topic topic;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAuthor() {
        return author;
    }

    public void setAuthor(Long author) {
        this.author = author;
    }

    public Long getComm_id() {
        return comm_id;
    }

    public void setComm_id(Long comm_id) {
        this.comm_id = comm_id;
    }

    public Long getComm_type() {
        return comm_type;
    }

    public void setComm_type(Long comm_type) {
        this.comm_type = comm_type;
    }

    public String getComm_type_name() {
        return comm_type_name;
    }

    public void setComm_type_name(String comm_type_name) {
        this.comm_type_name = comm_type_name;
    }

    public Long getOrig_author() {
        return orig_author;
    }

    public void setOrig_author(Long orig_author) {
        this.orig_author = orig_author;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
