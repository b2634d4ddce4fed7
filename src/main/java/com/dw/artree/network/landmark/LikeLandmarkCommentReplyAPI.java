/*
 * The constructor passes "&reply=" plus the reply id to setParams for like_landmark_comment_reply.
 * There is no subclass of its own, so the reply is read as a plain Result.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class LikeLandmarkCommentReplyAPI extends APIBaseImpl<Result> {

    public LikeLandmarkCommentReplyAPI(Long reply) {
        setParams("&reply=" + reply);
    }

    @Override
    public String getPath() {
        return "like_landmark_comment_reply";
    }

}
