package com.dw.artree.model.chat;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * The author of a chat message as the chat list shows it: id, name and avatar URL.
 */
public class User implements IUser {
    private String id;
    private String name;
    private String avatar;
    private boolean online;

    public User(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public boolean isOnline() {
        return online;
    }
}
