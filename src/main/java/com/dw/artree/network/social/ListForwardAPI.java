/*
 * Lists the forwards of one topic from "list_forward" as Comment objects in Response.forwards.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.Comment;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

/**
 * 获取转发列表
 */
public class ListForwardAPI extends APIBaseImpl<ListForwardAPI.Response> {
    private long topic;

    /**
     * The Long argument is unboxed into a long field, so passing null throws a
     * NullPointerException here, before any parameters are built.
     */
    public ListForwardAPI(Long topic) {
        this.topic = topic;
    }

    @Override
    public String getParams() {
        return "&topic=" + topic;
    }

    @Override
    public String getPath() {
        return "list_forward";
    }

    public static class Response extends Result {
        private List<Comment> forwards;

        public List<Comment> getForwards() {
            return forwards;
        }

        public void setForwards(List<Comment> forwards) {
            this.forwards = forwards;
        }
    }
}
