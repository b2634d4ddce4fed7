/*
 * Plain serializable value pairing a picture's numeric id with its URL; Topic keeps a list of
 * these beside a separate list of bare picture ids.
 */
package com.dw.artree.models;

import java.io.Serializable;

/**
 * A stored picture: its id and URL.
 */
public class Pic implements Serializable {

    private Long id;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
