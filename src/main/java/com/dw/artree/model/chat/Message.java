/*
 * A chat message given to the chat list through its IMessage and image-content interfaces. Text,
 * author and time are fixed at construction, while a picture can be attached later with setImage.
 */
package com.dw.artree.model.chat;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

/**
 * One message of the chat list: text, author and time, and a picture when it has one.
 */
public class Message implements IMessage, MessageContentType.Image {
    private String id;
    private String text;
    private Date createdAt;
    private User user;
    /**
     * Null until setImage is called.
     */
    private Image image;

    public Message(String id, User user, String text, Date createdAt) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public String getImageUrl() {
        // Null both when no image was set and when the image was built with a null URL.
        return image == null ? null : image.url;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Holds only a URL; the outer class reads the private url field directly.
     */
    public static class Image {
        private String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
