/*
 * Requests "list_like_me" and reads the result as Praise entries stored under wants.
 */
package com.dw.artree.network.social;

import com.dw.artree.models.Praise;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class ListLikeMeAPI extends APIBaseImpl<ListLikeMeAPI.Response>{

    @Override
    public String getPath() {
        return "list_like_me";
    }

    /**
     * Returns an empty string, so this request adds no parameters of its own.
     */
    @Override
    public String getParams() {
        return "";
    }

    public static class Response extends Result {
        private List<Praise> wants;

        public List<Praise> getWants() {
            return wants;
        }

        public void setWants(List<Praise> wants) {
            this.wants = wants;
        }
    }
}
