/*
 * Holds one post. The author is a Long id, while the topic and the landmark comment are nested
 * objects. Nothing here checks which of them are set for a given what code.
 */
package com.dw.artree.models;

public class Post {

    private Long id;
    /**
     * Numeric kind code, with what_name kept as a separate display string; the two are not kept in
     * sync here.
     */
    private Integer what;
    private String what_name;
    /**
     * Stored as the received string and never parsed in this class.
     */
    private String post_time;
    private Topic topic;

    /**
     * objid is a bare id; this class does not say which kind of object it points to.
     */
    private Long objid;
    private Long author;

    /**
     * A nested Comment that may be null when the post does not carry one.
     */
    private Comment landmark_comment;

    public Long getAuthor() {
        return author;
    }

    public void setAuthor(Long author) {
        this.author = author;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getObjid() {
        return objid;
    }

    public void setObjid(Long objid) {
        this.objid = objid;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public Integer getWhat() {
        return what;
    }

    public void setWhat(Integer what) {
        this.what = what;
    }

    public String getWhat_name() {
        return what_name;
    }

    public void setWhat_name(String what_name) {
        this.what_name = what_name;
    }

    public Comment getLandmark_comment() {
        return landmark_comment;
    }

    public void setLandmark_comment(Comment landmark_comment) {
        this.landmark_comment = landmark_comment;
    }
}
