/*
 * Fetches one landmark by id from the landmark endpoint. The constructor stores the id, getParams
 * turns it into a single pair, and Response exposes the returned Landmark through getLandmark.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.Landmark;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class LandmarkAPI extends APIBaseImpl<LandmarkAPI.Response> {

    private Long id;

    public LandmarkAPI(Long id) {
        this.id = id;
    }

    @Override
    public String getPath() {
        return "landmark";
    }

    @Override
    public String getParams() {
        // StringBuffer.append writes a null id as "null". An id of 8 gives "&id=8".
        return new StringBuffer()
                .append("&id=").append(id)
                .toString();
    }

    public static class Response extends Result {
        private Landmark landmark;

        public Landmark getLandmark() {
            return landmark;
        }

        public void setLandmark(Landmark landmark) {
            this.landmark = landmark;
        }
    }
}
