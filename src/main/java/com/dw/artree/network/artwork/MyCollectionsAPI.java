/*
 * Requests the my_collections path with no extra parameters. It reads the reply into
 * ListCollectionAPI's Response, not the nested Response declared here.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class MyCollectionsAPI extends APIBaseImpl<ListCollectionAPI.Response> {

    @Override
    public String getPath() {
        return "my_collections";
    }


    public static class Response extends Result {

    }
}
