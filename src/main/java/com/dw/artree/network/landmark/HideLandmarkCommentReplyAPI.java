/*
 * The constructor hands "&id=" plus the reply id to setParams. The reply is parsed as a plain
 * Result, since this class has no Response type of its own.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * 隐藏地标评论的回复
 *
 */
public class HideLandmarkCommentReplyAPI extends APIBaseImpl<Result> {
    public HideLandmarkCommentReplyAPI(Long id) {
        setParams("&id=" + id);
    }

    @Override
    public String getPath() {
        return "hide_landmark_comment_reply";
    }


}
