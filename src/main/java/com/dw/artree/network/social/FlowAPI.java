/*
 * Sends a follow request for one artist id to "follow". The primitive long constructor argument is
 * boxed into the field and appended in getParams.
 */
package com.dw.artree.network.social;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class FlowAPI extends APIBaseImpl<FlowAPI.Response> {

    private Long artist;

    public FlowAPI(long artist) {
        this.artist = artist;
    }

    @Override
    public String getPath() {
        return "follow";
    }

    @Override
    public String getParams() {
        return "&artist=" + artist;
    }

    public static class Response extends Result {

    }
}
