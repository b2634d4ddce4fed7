/*
 * Holds a server chat message and converts it into the chat UI's message type. toMessages maps a
 * list in order through toMessage. toMessage builds a chat user from the sender, parses send_time,
 * and attaches an image only when pic is non-empty.
 */
package com.dw.artree.models;

import com.dw.artree.utils.Dates;
import com.dw.artree.utils.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Message {

    private String big_pic;
    private String content;
    private Long id;
    private String pic;
    private User receiver;

    /**
     * toMessage parses this with the pattern yyyy-MM-dd HH:mm:ss, where HH is a 24-hour hour.
     */
    private String send_time;
    private User sender;
    private Integer state;

    /**
     * The result has the same size and order as the input. A null list, or a null element, throws
     * NullPointerException.
     */
    public static List<com.dw.artree.model.chat.Message> toMessages(List<Message> messages) {
        List<com.dw.artree.model.chat.Message> chatMessages = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            chatMessages.add(toMessage(message));
        }
        return chatMessages;
    }

    /**
     * Requires a non-null sender with a non-null id, and a non-null message id. Each id is
     * converted with toString, so a missing one throws NullPointerException.
     */
    public static com.dw.artree.model.chat.Message toMessage(Message message) {
        User receiver = message.getReceiver();
        User sender = message.getSender();

        // Fall back to a default avatar when the sender has none
        if (sender.getPic() == null || sender.getPic().isEmpty()) {
            // Writes into the sender object itself, so the source Message keeps this pic after
            // conversion.
            sender.setPic("http://203.0.113.10/yishujun.png");
        }

        // The chat user's id is the numeric id as text, for example 42L becomes "42".
        com.dw.artree.model.chat.User chatSender = new com.dw.artree.model.chat.User(
                sender.getId().toString(),
                sender.getName(),
                sender.getPic(),
                true);


        String id = message.getId().toString();
        String content = message.getContent();
        String pic = message.getPic();
        String bigPic = message.getBig_pic();

        Date sendTime = Dates.parse(message.getSend_time(), "yyyy-MM-dd HH:mm:ss");

        // The chat text comes straight from getContent; big_pic is not carried over.
        com.dw.artree.model.chat.Message chatMessage = new com.dw.artree.model.chat.Message(
                id,
                chatSender,
                message.getContent(),
                sendTime
        );
        // Only pic becomes the attached image, and only when Strings.isNotEmpty accepts it.
        if (Strings.isNotEmpty(pic)) {
            com.dw.artree.model.chat.Message.Image image = new com.dw.artree.model.chat.Message.Image(pic);
            chatMessage.setImage(image);
        }
        return chatMessage;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
