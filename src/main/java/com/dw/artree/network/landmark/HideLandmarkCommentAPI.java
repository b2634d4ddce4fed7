/*
 * The constructor passes "&id=" plus the comment id straight to setParams and stores no field. The
 * empty Response adds nothing to Result, and the path is hide_landmark_comment.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * 用于隐藏一条地标下的评论
 *
 */
public class HideLandmarkCommentAPI extends APIBaseImpl<HideLandmarkCommentAPI.Response> {

    public HideLandmarkCommentAPI(Long id) {
        setParams("&id=" + id);
    }

    public static class Response extends Result{

    }

    @Override
    public String getPath() {
        return "hide_landmark_comment";
    }
}
