/*
 * Builds the request for the list_message endpoint, which returns the messages exchanged with one
 * friend. The constructor registers the nomore object factory from ListNoticeAPI and stores the
 * paging filters. getParams turns the stored fields into an '&'-prefixed parameter string. The
 * reply is read into Response, which carries the friend's name and the list of messages.
 */
package com.dw.artree.network.chat;

import com.dw.artree.models.Message;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;
import com.dw.artree.network.social.ListNoticeAPI;

import java.util.ArrayList;
import java.util.List;

public class ListMessageAPI extends APIBaseImpl<ListMessageAPI.Response> {

    private Long friend;
    private Long after;
    private Long before;
    private Integer num;
    private Integer reverse;

    public ListMessageAPI(Long friend, Long after, Long before, Integer num, Integer reverse) {
        // Registers the ListNoticeAPI factory under the "nomore" key on the base class before any
        // field is assigned.
        registerObjectFactory("nomore", new ListNoticeAPI.NomoreObjectFactory());

        this.friend = friend;
        this.after = after;
        this.before = before;
        this.num = num;
        this.reverse = reverse;
    }

    public static class Response extends Result {

        private String friend_name;
        /**
         * Starts as an empty list, so getMessages returns null only if setMessages was given null.
         */
        private List<Message> messages = new ArrayList<>();

        public String getFriend_name() {
            return friend_name;
        }

        public void setFriend_name(String friend_name) {
            this.friend_name = friend_name;
        }

        public List<Message> getMessages() {
            return messages;
        }

        public void setMessages(List<Message> messages) {
            this.messages = messages;
        }
    }

    @Override
    public String getPath() {
        return "list_message";
    }

    @Override
    public String getParams() {
        // friend is always written. after, before and reverse are written only when they are
        // non-null, and num falls back to 10. For example, friend 5, before 100, reverse 1 and the
        // rest null give "&friend=5&before=100&num=10&reverse=1".
        StringBuffer sb = new StringBuffer("&friend=" + friend);
        if (after != null) {
            sb.append("&after=" + after);
        }
        if (before != null) {
            sb.append("&before=" + before);
        }
        if (num != null) {
            sb.append("&num=" + num);
        }else {
            sb.append("&num=" + 10);
        }
        if (reverse != null) {
            sb.append("&reverse=" + reverse);
        }

        return sb.toString();
    }
}
