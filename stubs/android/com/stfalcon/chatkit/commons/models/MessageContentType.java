// Stand-in for ChatKit (com.stfalcon.chatkit.commons.models.MessageContentType): a message with
// content other than text; an Image message with a non-null url shows in the image layouts.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {
    interface Image extends IMessage {
        String getImageUrl();
    }
}
