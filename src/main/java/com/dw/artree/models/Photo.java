/*
 * Holds one day of the photo wall as a plain serializable value: a date kept as an unparsed string
 * and the list of that day's pictures.
 */
package com.dw.artree.models;

import java.io.Serializable;
import java.util.List;

/**
 * The photo wall pictures of one day.
 */
public class Photo implements Serializable {

    private String date;
    private List<PhotoPic> pics;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<PhotoPic> getPics() {
        return pics;
    }

    public void setPics(List<PhotoPic> pics) {
        this.pics = pics;
    }
}
