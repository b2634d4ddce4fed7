/*
 * Describes the list_artwork_certed call: only the path is overridden, and its Response adds the
 * artwork list and a count to the shared Result fields.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.models.ArtWork;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists my artworks that passed certification, with their count.
 */
public class ListArtworkCerted extends APIBaseImpl<ListArtworkCerted.Response> {

    @Override
    public String getPath() {
        return "list_artwork_certed";
    }

    public static class Response extends Result {
        /**
         * Starts empty, so reading it before anything is set gives an empty list, not null; count
         * has no default and may be null.
         */
        private List<ArtWork> artworks = new ArrayList<>();
        private Integer count;

        public List<ArtWork> getArtworks() {
            return artworks;
        }

        public void setArtworks(List<ArtWork> artworks) {
            this.artworks = artworks;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }
}
