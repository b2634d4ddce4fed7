/*
 * Describes a request for the landmarks inside a latitude/longitude box. The constructor stores
 * the four bounds, getParams sends all of them, and Response holds the Landmark list.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.Landmark;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

public class ListLandmarkByRegionAPI extends APIBaseImpl<ListLandmarkByRegionAPI.Response> {
    private Double lat0;//最小纬度
    private Double lat1;//最大纬度
    private Double lng0;//最小经度
    private Double lng1;//最大经度

    /**
     * Arguments follow the field order lat0, lat1, lng0, lng1, and nothing checks that each
     * minimum is below its maximum.
     */
    public ListLandmarkByRegionAPI(Double lat0, Double lat1, Double lng0, Double lng1) {
        this.lat0 = lat0;
        this.lat1 = lat1;
        this.lng0 = lng0;
        this.lng1 = lng1;
    }

    @Override
    public String getPath() {
        return "list_landmark_by_region";
    }

    @Override
    public String getParams() {
        // Bounds 30.0, 31.0, 120.0 and 121.0 give &lat0=30.0&lat1=31.0&lng0=120.0&lng1=121.0, and
        // a null bound is appended as null.
        return new StringBuffer()
                .append("&lat0=").append(lat0)
                .append("&lat1=").append(lat1)
                .append("&lng0=").append(lng0)
                .append("&lng1=").append(lng1)
                .toString();
    }

    public static class Response extends Result{
        List<Landmark> landmarks = new ArrayList<>();

        public List<Landmark> getLandmarks() {
            return landmarks;
        }

        public void setLandmarks(List<Landmark> landmarks) {
            this.landmarks = landmarks;
        }
    }


}
