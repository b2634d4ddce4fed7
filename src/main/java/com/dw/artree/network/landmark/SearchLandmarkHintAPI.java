/*
 * Defines the search_landmark_hint call: the query given to the constructor becomes the one
 * request parameter, and the Response holds the matching Landmark list.
 */
package com.dw.artree.network.landmark;

import android.net.Uri;

import com.dw.artree.models.Landmark;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Landmarks whose name matches the query, best first.
 */
public class SearchLandmarkHintAPI extends APIBaseImpl<SearchLandmarkHintAPI.Response> {

    private String query;

    public SearchLandmarkHintAPI(String query) {
        this.query = query;
    }

    /**
     * Percent-encodes the query with Uri.encode so spaces and reserved characters survive, e.g.
     * "art museum" gives "&query=art%20museum".
     */
    @Override
    public String getParams() {
        return "&query=" + Uri.encode(query);
    }

    @Override
    public String getPath() {
        return "search_landmark_hint";
    }

    public static class Response extends Result {
        private List<Landmark> landmarks = new ArrayList<>();

        public List<Landmark> getLandmarks() {
            return landmarks;
        }

        public void setLandmarks(List<Landmark> landmarks) {
            this.landmarks = landmarks;
        }
    }
}
