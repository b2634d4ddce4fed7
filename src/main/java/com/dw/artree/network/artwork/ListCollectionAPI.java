/*
 * Asks the list_collection path for the collections of one owner id and reads them into Response.
 * The owner is sent as &owner=N, or as the text null if it is unset.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.models.ArtCollection;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

public class ListCollectionAPI extends APIBaseImpl<ListCollectionAPI.Response> {

    private Integer owner;

    public ListCollectionAPI(Integer owner) {
        this.owner = owner;
    }

    @Override
    public String getPath() {
        return "list_collection";
    }

    @Override
    public String getParams() {
        StringBuffer sb = new StringBuffer("");
        sb.append("&owner=" + owner);
        return sb.toString();
    }

    public static class Response extends Result {
        /**
         * Starts as an empty list, so it is not null when the reply carries no collections field.
         */
        List<ArtCollection> collections = new ArrayList<>();

        public List<ArtCollection> getCollections() {
            return collections;
        }

        public void setCollections(List<ArtCollection> collections) {
            this.collections = collections;
        }
    }
}
