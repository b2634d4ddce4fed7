/*
 * Holds one notice. Its sender is a full User, while the receiver, alert, target and target_type
 * are kept only as Long ids. Both time fields stay as strings and nothing here parses them.
 */
package com.dw.artree.models;

public class Notice {

    private Long id;
    /**
     * A numeric code; this class attaches no meaning to its values.
     */
    private Integer notice_type;

    private String state_name;
    private String content;
    /**
     * send_time and send_time_friendly are separate strings; setting one does not update the
     * other.
     */
    private String send_time;
    private String send_time_friendly;

    /**
     * A full User object, unlike receiver, which is only an id.
     */
    private User sender;

    private Long alert;

    /**
     * target and target_type are independent ids; nothing here checks that they agree.
     */
    private Long target;

    /**
     * A numeric state, stored separately from the state_name string.
     */
    private Integer state;
    private Long receiver;
    private Long target_type;

    private String pic;


    public Long getAlert() {
        return alert;
    }

    public void setAlert(Long alert) {
        this.alert = alert;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(Integer notice_type) {
        this.notice_type = notice_type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Long getReceiver() {
        return receiver;
    }

    public void setReceiver(Long receiver) {
        this.receiver = receiver;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSend_time_friendly() {
        return send_time_friendly;
    }

    public void setSend_time_friendly(String send_time_friendly) {
        this.send_time_friendly = send_time_friendly;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public Long getTarget() {
        return target;
    }

    public void setTarget(Long target) {
        this.target = target;
    }

    public Long getTarget_type() {
        return target_type;
    }

    public void setTarget_type(Long target_type) {
        this.target_type = target_type;
    }
}
