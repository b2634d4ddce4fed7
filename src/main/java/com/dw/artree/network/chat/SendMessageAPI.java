/*
 * Builds the send_message request, which sends a text, a picture id or both to one friend. The
 * reply is read into Response, which holds a Message. The constructor only stores the three
 * values, and getParams assembles them into an '&'-prefixed string.
 */
package com.dw.artree.network.chat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.dw.artree.models.Message;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class SendMessageAPI extends APIBaseImpl<SendMessageAPI.Response> {

    private Long friend;
    private String content;
    private Long pic;

    public SendMessageAPI(Long friend, String content, Long pic) {
        this.friend = friend;
        this.content = content;
        this.pic = pic;
    }

    public static class Response extends Result {

    	private Message message;

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }
    }

    @Override
    public String getPath() {
        return "send_message";
    }

    @Override
    public String getParams() {
        // Content is URL encoded, so an '&' or '=' in the text stays part of the message.
        StringBuffer sb = new StringBuffer("&friend=" + this.friend);

        // content and pic are each left out when they are null, while friend is always written.
        // With friend 3, content "a b" and pic null, the result is "&friend=3&content=a+b".
        if (content != null) {
            try {
                sb.append("&content=" + URLEncoder.encode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // The JVM is required to support UTF-8, so this wrap into an unchecked exception
                // only satisfies the checked signature of URLEncoder.encode.
                throw new RuntimeException(e);
            }
        }
        if (pic != null) {
            sb.append("&pic=" + pic);
        }

        return sb.toString();
    }
}
