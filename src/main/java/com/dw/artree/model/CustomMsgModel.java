package com.dw.artree.model;

/**
 * The extras of a push notification (JSON), telling which screen a tap opens: targetType and
 * targetId, with the group-chat fields for a COMPANION_JOIN notice. Also posted as a sticky event.
 */
public class CustomMsgModel {
    private String targetType;
    private String targetId;
    private String badge;
    private String companionId;
    private String companionName;
    private String fromUserId;
    private String fromUserAvatarId;

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getBadge() {
        return badge;
    }

    public String getCompanionId() {
        return companionId;
    }

    public String getCompanionName() {
        return companionName;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserAvatarId() {
        return fromUserAvatarId;
    }
}
