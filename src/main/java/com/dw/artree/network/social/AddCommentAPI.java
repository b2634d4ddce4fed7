/*
 * Posts a comment on a topic to "add_comment", optionally as a reply to a parent comment id, and
 * reads a Comment back in Response. The fields are read each time getParams runs, not fixed in the
 * constructor.
 */
package com.dw.artree.network.social;

import android.net.Uri;

import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class AddCommentAPI extends APIBaseImpl<AddCommentAPI.Response> {
    private Long topic;
    private String content;
    private Long father;

    public AddCommentAPI(Long topic, String content, Long father) {
        this.topic = topic;
        this.content = content;
        this.father = father;
    }

    @Override
    public String getPath() {
        return "add_comment";
    }

    @Override
    public String getParams() {
        StringBuffer sb = new StringBuffer();
        // A null topic is sent as "topic=null". content is URL encoded, so an '&' inside it stays
        // part of the text.
        sb.append("&topic=" + topic);
        sb.append("&content=" + Uri.encode(content));
        // father is optional. When it is null the key is left out entirely; with a value of 12 the
        // string ends "&father=12".
        if (father != null)
            sb.append("&father=" + father);
        return sb.toString();
    }

    public static class Response extends Result {

        private Comment comment;

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }
    }

}
