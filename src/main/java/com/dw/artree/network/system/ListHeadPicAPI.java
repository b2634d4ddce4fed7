/*
 * Requests the list_head_pic path; its Response carries the returned head pictures as a list next
 * to the base Result fields.
 */
package com.dw.artree.network.system;

import com.dw.artree.models.HeadPic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class ListHeadPicAPI extends APIBaseImpl<ListHeadPicAPI.Response> {
    public static class Response extends Result {
        /**
         * Unlike the category lists, this field has no initial value, so it stays null until the
         * setter fills it.
         */
        List<HeadPic> head_pics;

        public List<HeadPic> getHead_pics() {
            return head_pics;
        }

        public void setHead_pics(List<HeadPic> head_pics) {
            this.head_pics = head_pics;
        }
    }

    @Override
    public String getPath() {
        return "list_head_pic";
    }
}
