/*
 * Describes a request whose getPath override returns "message_center" and whose result type is the
 * nested Response, a Result subclass holding several counters, a flag and two lists. No parameters
 * are set here, so the request carries only what the base class sends by default.
 */
package com.dw.artree.network.message;

import com.dw.artree.models.ChatFriend;
import com.dw.artree.models.Notice;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class MessageCenterAPI extends APIBaseImpl<MessageCenterAPI.Response> {

    @Override
    public String getPath() {
        return "message_center";
    }

    public static class Response extends Result {

        /**
         * Counters are boxed Integer and Boolean, so a field stays null when nothing sets it.
         * Unboxing one into int or boolean in that case throws a NullPointerException.
         */
        private Integer unread_notice_count;
        private Integer comment_count;
        private Integer at_count;
        private Integer like_count;
        private Boolean certify_my_artworks;
        private Integer waiting_cert_count;
        /**
         * Lists are stored and returned by reference: the setter keeps the list it is given, and a
         * getter returns null if its setter was never called.
         */
        private List<ChatFriend> chat_friends;
        private List<Notice> notices;

        public Integer getUnread_notice_count() {
            return unread_notice_count;
        }

        public void setUnread_notice_count(Integer unread_notice_count) {
            this.unread_notice_count = unread_notice_count;
        }

        public Integer getComment_count() {
            return comment_count;
        }

        public void setComment_count(Integer comment_count) {
            this.comment_count = comment_count;
        }

        public Integer getAt_count() {
            return at_count;
        }

        public void setAt_count(Integer at_count) {
            this.at_count = at_count;
        }

        public Integer getLike_count() {
            return like_count;
        }

        public void setLike_count(Integer like_count) {
            this.like_count = like_count;
        }

        public Boolean getCertify_my_artworks() {
            return certify_my_artworks;
        }

        public void setCertify_my_artworks(Boolean certify_my_artworks) {
            this.certify_my_artworks = certify_my_artworks;
        }

        public Integer getWaiting_cert_count() {
            return waiting_cert_count;
        }

        public void setWaiting_cert_count(Integer waiting_cert_count) {
            this.waiting_cert_count = waiting_cert_count;
        }

        public List<ChatFriend> getChat_friends() {
            return chat_friends;
        }

        public void setChat_friends(List<ChatFriend> chat_friends) {
            this.chat_friends = chat_friends;
        }

        public List<Notice> getNotices() {
            return notices;
        }

        public void setNotices(List<Notice> notices) {
            this.notices = notices;
        }
    }
}
