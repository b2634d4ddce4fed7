/*
 * A choosable head picture, with an Integer pic, a picture URL, a title and a nick, all filled
 * from the server data.
 */
package com.dw.artree.models;

import java.io.Serializable;

/**
 * A ready-made head picture a user may choose.
 */
public class HeadPic implements Serializable {

    /**
     * The Integer and the URL are separate fields; nothing here keeps them consistent.
     */
    private Integer pic;
    private String pic_url;
    private String title;
    private String nick;

    public Integer getPic() {
        return pic;
    }

    public void setPic(Integer pic) {
        this.pic = pic;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
