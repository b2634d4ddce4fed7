/*
 * Signs in at a landmark through landmark_sign_in, sending the landmark id and the coordinates
 * given to the constructor. Response adds nothing to Result.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class LandmarkSignInAPI extends APIBaseImpl<LandmarkSignInAPI.Response> {

    private Long landmarkId;
    private Double lng;
    private Double lat;

    public LandmarkSignInAPI(Long landmarkId, Double lng, Double lat) {
        this.landmarkId = landmarkId;
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public String getPath() {
        return "landmark_sign_in";
    }

    @Override
    public String getParams() {
        // landmarkId is sent under the key "landmark", and both Doubles are written by append. For
        // example, landmarkId 1, lng 116.4 and lat 39.9 give "&landmark=1&lng=116.4&lat=39.9".
        return new StringBuffer()
                .append("&landmark=").append(landmarkId)
                .append("&lng=").append(lng)
                .append("&lat=").append(lat)
                .toString();
    }

    public static class Response extends Result {
    }
}
