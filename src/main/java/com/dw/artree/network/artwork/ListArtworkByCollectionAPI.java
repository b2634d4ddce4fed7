/*
 * Asks the list_artwork_by_collection path for the artworks of one collection id. execute
 * deserializes the reply into Response, filling its artworks list and its collection object.
 * Paging parameters are added only if buildPager is called before execute.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.models.ArtCollection;
import com.dw.artree.models.ArtWork;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class ListArtworkByCollectionAPI extends APIBaseImpl<ListArtworkByCollectionAPI.Response> {

    private Long collection;

    public ListArtworkByCollectionAPI(Long collection) {
        this.collection = collection;
    }

    @Override
    public String getPath() {
        return "list_artwork_by_collection";
    }

    @Override
    public String getParams() {
        StringBuffer sb = new StringBuffer("");
        // The result is always &collection=N, or the text null when no id was given.
        sb.append("&collection=" + collection);
        return sb.toString();
    }


    /**
     * Field names match the reply's JSON keys, which flexjson uses to fill them.
     */
    public static class Response extends Result {

        private List<ArtWork> artworks;
        private ArtCollection collection;

        public List<ArtWork> getArtworks() {
            return artworks;
        }

        public void setArtworks(List<ArtWork> artworks) {
            this.artworks = artworks;
        }

        public ArtCollection getCollection() {
            return collection;
        }

        public void setCollection(ArtCollection collection) {
            this.collection = collection;
        }
    }
}
