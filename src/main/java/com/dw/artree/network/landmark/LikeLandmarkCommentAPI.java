/*
 * The constructor sends the comment id as "&comment=" through setParams for like_landmark_comment.
 * The reply is read as a plain Result.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class LikeLandmarkCommentAPI extends APIBaseImpl<Result> {

    public LikeLandmarkCommentAPI(Long comment) {
        setParams("&comment=" + comment);
    }

    @Override
    public String getPath() {
        return "like_landmark_comment";
    }

}
