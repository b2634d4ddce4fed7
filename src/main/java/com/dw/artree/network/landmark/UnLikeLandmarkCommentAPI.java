/*
 * Withdraws a like from a landmark comment. The constructor fixes &comment=<id> through setParams,
 * so getParams is not overridden.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class UnLikeLandmarkCommentAPI extends APIBaseImpl<Result> {
    public UnLikeLandmarkCommentAPI(Long comment) {
        super();
        setParams("&comment=" + comment);
    }

    @Override
    public String getPath() {
        return "unlike_landmark_comment";
    }
}
