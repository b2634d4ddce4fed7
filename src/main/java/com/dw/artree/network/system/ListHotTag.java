/*
 * Requests the list_hot_tag path and types its reply as a Response holding a list of hot tags,
 * which stays null until the setter fills it.
 */
package com.dw.artree.network.system;

import com.dw.artree.models.HotTag;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class ListHotTag extends APIBaseImpl<ListHotTag.Response> {
    public static class Response extends Result {
        List<HotTag> hot_tags;

        public List<HotTag> getHot_tags() {
            return hot_tags;
        }

        public void setHot_tags(List<HotTag> hot_tags) {
            this.hot_tags = hot_tags;
        }
    }

    @Override
    public String getPath() {
        return "list_hot_tag";
    }
}
