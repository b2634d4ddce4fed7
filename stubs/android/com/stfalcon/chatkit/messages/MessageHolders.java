// Stand-in for ChatKit (com.stfalcon.chatkit.messages.MessageHolders): the item layouts of the
// four kinds of message.
package com.stfalcon.chatkit.messages;

/**
 * Each layout may hold views with these ids (looked up by name in the app's resources):
 * messageText (TextView), messageTime (TextView), messageUserAvatar (ImageView, incoming) and
 * image (ImageView, image messages). Without them the first TextView gets the text and, in the
 * image layouts, the first ImageView the picture.
 */
public class MessageHolders {
    int incomingTextLayout;
    int outcomingTextLayout;
    int incomingImageLayout;
    int outcomingImageLayout;

    public MessageHolders setIncomingTextLayout(int layout) {
        incomingTextLayout = layout;
        return this;
    }

    public MessageHolders setOutcomingTextLayout(int layout) {
        outcomingTextLayout = layout;
        return this;
    }

    public MessageHolders setIncomingImageLayout(int layout) {
        incomingImageLayout = layout;
        return this;
    }

    public MessageHolders setOutcomingImageLayout(int layout) {
        outcomingImageLayout = layout;
        return this;
    }
}
