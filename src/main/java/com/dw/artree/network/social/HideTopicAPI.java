/*
 * Asks "hide_topic" to hide one topic by id. The id comes in as a primitive long, so getParams can
 * never produce "id=null".
 */
package com.dw.artree.network.social;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * 隐藏作品
 */
public class HideTopicAPI extends APIBaseImpl<HideTopicAPI.Response> {

    private Long id;
    public HideTopicAPI(long id) {
        this.id = id;
    }

    @Override
    public String getPath() {
        return "hide_topic";
    }

    @Override
    public String getParams() {
        return "&id=" + id;
    }

    public static class Response extends Result {

    }
}
