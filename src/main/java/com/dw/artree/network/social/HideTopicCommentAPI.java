/*
 * Sends a hide request for one comment id to "hide_topic_comment"; a null id is sent as the text
 * "null".
 */
package com.dw.artree.network.social;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * 隐藏评论
 */
public class HideTopicCommentAPI extends APIBaseImpl<Result> {

    public HideTopicCommentAPI(Long id) {
        setParams("&id="+id);
    }

    @Override
    public String getPath() {
        return "hide_topic_comment";
    }

}
