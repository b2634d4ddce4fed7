/*
 * Sends a picture id to set_head_pic. The constructor stores the id, and getParams renders it as
 * &pic=<id>, for example &pic=12, or as &pic=null when the id is null.
 */
package com.dw.artree.network.me;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class SetHeadPicAPI extends APIBaseImpl<SetHeadPicAPI.Response>{
    private Integer pic;

    public SetHeadPicAPI(Integer pic) {
        this.pic = pic;
    }

    @Override
    public String getParams() {
        return "&pic="+pic;
    }

    @Override
    public String getPath() {
        return "set_head_pic";
    }

    public static class Response extends Result {
    }
}
