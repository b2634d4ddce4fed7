/*
 * Holds one user's point total for a landmark. It keeps the landmark only as a Long id, plus a
 * User that is never null unless set so. It is Serializable because Landmark's top_users list is
 * serialized along with it.
 */
package com.dw.artree.models;

import java.io.Serializable;

public class LightSum implements Serializable {

    private Long id;
    private Long landmark;
    private Integer point;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Starts as an empty User, so getBzuser returns non-null unless setBzuser(null) is called.
     */
    private User bzuser = new User();

    public Long getLandmark() {
        return landmark;
    }

    public void setLandmark(Long landmark) {
        this.landmark = landmark;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public User getBzuser() {
        return bzuser;
    }


    public void setBzuser(User bzuser) {
        this.bzuser = bzuser;
    }

}
