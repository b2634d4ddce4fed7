/*
 * Requests the list_I_like path with no parameters of its own and reads the returned Topic list
 * from the wants field.
 */
package com.dw.artree.network.me;

import com.dw.artree.models.Topic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

public class ListILikeAPI extends APIBaseImpl<ListILikeAPI.Response>{

    @Override
    public String getPath() {
        return "list_I_like";
    }

    public static class Response extends Result{
        /**
         * The list is empty by default, so callers get an empty list rather than null unless
         * setWants replaces it.
         */
        private List<Topic> wants = new ArrayList<>();

        public List<Topic> getWants() {
            return wants;
        }

        public void setWants(List<Topic> wants) {
            this.wants = wants;
        }
    }

}
