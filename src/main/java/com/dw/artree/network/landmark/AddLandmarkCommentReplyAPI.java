/*
 * Posts a reply to a landmark comment through add_landmark_comment_reply. Unlike the classes that
 * override getParams, this constructor builds the whole parameter string at once and passes it to
 * setParams, so the arguments are fixed when the object is created. Response holds the created
 * reply.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddLandmarkCommentReplyAPI extends APIBaseImpl<AddLandmarkCommentReplyAPI.Response> {

    private String content;
    private Long father;
    private Long landmark_comment;

    public AddLandmarkCommentReplyAPI(Long landmark_comment, String content, Long father) {
        // String.valueOf turns a null content into the text "null" before encode, so URLEncoder
        // never receives null. The father pair is added only when father is non-null.
        StringBuffer sb = new StringBuffer("&landmark_comment=" + landmark_comment + "&content=" + encode(String.valueOf(content)));
        if (father != null) {
            sb.append("&father=" + father);
        }
        setParams(sb.toString());
    }

    /**
     * Uses the same UTF-8 encoding as AddLandmarkCommentAPI and falls back to the raw value if the
     * charset lookup throws.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public String getPath() {
        return "add_landmark_comment_reply";
    }

    public static class Response extends Result {

        private Comment landmark_comment_reply;

        public Comment getLandmark_comment_reply() {
            return landmark_comment_reply;
        }

        public void setLandmark_comment_reply(Comment landmark_comment_reply) {
            this.landmark_comment_reply = landmark_comment_reply;
        }
    }
}
