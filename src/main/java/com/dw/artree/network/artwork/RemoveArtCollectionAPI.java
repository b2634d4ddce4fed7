/*
 * Sends one collection id to the remove_art_collection path and reads the reply as a plain Result.
 * The id goes out as &id=N, or as the text null when it is unset.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class RemoveArtCollectionAPI extends APIBaseImpl<RemoveArtCollectionAPI.Response> {

    Long id;

    public RemoveArtCollectionAPI(Long id) {
        this.id = id;
    }

    @Override
    public String getParams() {
        StringBuffer params = new StringBuffer("");
        params.append("&id=" + id);
        return params.toString();
    }

    @Override
    public String getPath() {
        return "remove_art_collection";
    }

    public static class Response extends Result {
    }
}
