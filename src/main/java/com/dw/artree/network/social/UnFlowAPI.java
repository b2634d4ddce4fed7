/*
 * Sends an unfollow request for one artist id to "unfollow", mirroring FlowAPI. The long argument
 * cannot be null, so the parameter is always a number.
 */
package com.dw.artree.network.social;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class UnFlowAPI extends APIBaseImpl<UnFlowAPI.Response>{

    private Long artist;

    public UnFlowAPI(long artist) {
        this.artist = artist;
    }

    @Override
    public String getPath() {
        return "unfollow";
    }

    @Override
    public String getParams() {
        return "&artist=" + artist;
    }



    public static class Response extends Result {

    }
}
