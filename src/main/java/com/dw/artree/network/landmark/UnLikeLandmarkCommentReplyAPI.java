/*
 * Withdraws a like from a landmark comment reply. &reply=<id> is set once in the constructor
 * through setParams, and a null id becomes the text null.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class UnLikeLandmarkCommentReplyAPI extends APIBaseImpl<Result>{
    public UnLikeLandmarkCommentReplyAPI(Long reply) {
        super();
        setParams("&reply=" + reply);
    }

    @Override
    public String getPath() {
        return "unlike_landmark_comment_reply";
    }
}
