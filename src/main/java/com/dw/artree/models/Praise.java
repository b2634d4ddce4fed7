/*
 * Holds one praise record. It keeps the author as a Long id and the acting user as a full User,
 * plus an optional topic and a numeric what code.
 */
package com.dw.artree.models;

public class Praise {

    private Long id;
    private Long objid;

    /**
     * act_time and act_time_friendly are independent strings; neither is derived from the other
     * here.
     */
    private String act_time;
    private String act_time_friendly;

    /**
     * author is only an id, while bzuser below holds a full User; nothing here checks that they
     * refer to the same person.
     */
    private Long author;

    private User bzuser;
    private Topic topic;

    /**
     * A numeric kind code with no name string in this class.
     */
    private Integer what;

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

    public String getAct_time() {
        return act_time;
    }

    public void setAct_time(String act_time) {
        this.act_time = act_time;
    }

    public String getAct_time_friendly() {
        return act_time_friendly;
    }

    public void setAct_time_friendly(String act_time_friendly) {
        this.act_time_friendly = act_time_friendly;
    }

    public Long getAuthor() {
        return author;
    }

    public void setAuthor(Long author) {
        this.author = author;
    }

    public User getBzuser() {
        return bzuser;
    }

    public void setBzuser(User bzuser) {
        this.bzuser = bzuser;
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
}
