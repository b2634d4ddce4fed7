/*
 * Holds a user's settings and renders them as a query-string fragment. toParams() reads the fields
 * directly: the five notify flags pass through boolToInt, while the two numeric fields are
 * concatenated as they are. The notify getters treat an unset flag as false, but the setters store
 * null as given.
 */
package com.dw.artree.models;

public class Config {

    private Long bzuser;
    private Integer name_mine;
    private Boolean notify_at;
    private Boolean notify_comment;
    private Boolean notify_like;
    private Boolean notify_new_fan;
    private Boolean notify_priv_msg;

    /**
     * Every pair is prefixed with "&", so the result itself begins with "&". A null bzuser or
     * name_mine is concatenated as the text "null". For example, bzuser 5 with name_mine unset
     * gives "&bzuser=5&name_mine=null&notify_at=0…".
     */
    public String toParams() {
        StringBuffer sb = new StringBuffer();
        sb.append("&bzuser=" + bzuser);
        sb.append("&name_mine=" + name_mine);
        // Flags go out as 1 or 0, with an unset flag sent as 0; for example notify_like true gives
        // "&notify_like=1".
        sb.append("&notify_at=" + boolToInt(notify_at));
        sb.append("&notify_comment=" + boolToInt(notify_comment));
        sb.append("&notify_like=" + boolToInt(notify_like));
        sb.append("&notify_new_fan=" + boolToInt(notify_new_fan));
        sb.append("&notify_priv_msg=" + boolToInt(notify_priv_msg));
        return sb.toString();
    }

    /**
     * Null and false give 0, and true gives 1. Checking for null first avoids unboxing a null
     * Boolean.
     */
    private int boolToInt(Boolean value) {
        return value != null && value.booleanValue() ? 1 : 0;
    }

    public Long getBzuser() {
        return bzuser;
    }

    public void setBzuser(Long bzuser) {
        this.bzuser = bzuser;
    }

    public Integer getName_mine() {
        return name_mine;
    }

    public void setName_mine(Integer name_mine) {
        this.name_mine = name_mine;
    }

    /**
     * An unset flag reads as false here, which matches the 0 that toParams sends for it.
     */
    public Boolean getNotify_at() {
        return notify_at == null ? false : notify_at;
    }

    public void setNotify_at(Boolean notify_at) {
        this.notify_at = notify_at;
    }

    public Boolean getNotify_comment() {
        return notify_comment == null ? false : notify_comment;
    }

    public void setNotify_comment(Boolean notify_comment) {
        this.notify_comment = notify_comment;
    }

    public Boolean getNotify_like() {
        return notify_like == null ? false : notify_like;
    }

    public void setNotify_like(Boolean notify_like) {
        this.notify_like = notify_like;
    }

    public Boolean getNotify_new_fan() {
        return notify_new_fan == null ? false : notify_new_fan;
    }

    public void setNotify_new_fan(Boolean notify_new_fan) {
        this.notify_new_fan = notify_new_fan;
    }

    public Boolean getNotify_priv_msg() {
        return notify_priv_msg == null ? false : notify_priv_msg;
    }

    public void setNotify_priv_msg(Boolean notify_priv_msg) {
        this.notify_priv_msg = notify_priv_msg;
    }

}
