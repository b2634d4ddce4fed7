/*
 * Sends one artwork id to the hide_artwork path and reads the reply as a plain Result. A null id
 * is sent as the text null.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class HideArtworkAPI extends APIBaseImpl<HideArtworkAPI.Response> {
    private Long id;

    public HideArtworkAPI(Long id) {
        this.id = id;
    }

    @Override
    public String getParams() {
        StringBuffer params = new StringBuffer("");
        params.append("&id=" + id);
        return params.toString();
    }

    public static class Response extends Result {

    }

    @Override
    public String getPath() {
        return "hide_artwork";
    }
}
