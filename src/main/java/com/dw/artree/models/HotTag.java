package com.dw.artree.models;

import java.io.Serializable;

/**
 * A tag offered for a new post, picked from the hot list.
 */
public class HotTag implements Serializable {

    private Tag tag;

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }
}
