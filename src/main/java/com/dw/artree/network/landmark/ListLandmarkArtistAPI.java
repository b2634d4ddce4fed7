/*
 * Describes a request for the LightSum records of one landmark. It targets the
 * list_light_sum_by_landmark path with &landmark=<id> and reads the reply list from light_sums.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.LightSum;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

public class ListLandmarkArtistAPI extends APIBaseImpl<ListLandmarkArtistAPI.Response>{
    private Long landmark;

    public ListLandmarkArtistAPI(Long landmark) {
        this.landmark = landmark;
    }

    @Override
    public String getPath() {
        return "list_light_sum_by_landmark";
    }

    @Override
    public String getParams() {
        return "&landmark=" + landmark;
    }

    public static class Response extends Result{
        /**
         * The list starts empty, so the getter returns an empty list rather than null unless the
         * setter replaces it.
         */
        List<LightSum> light_sums = new ArrayList<>();

        public List<LightSum> getLight_sums() {
            return light_sums;
        }

        public void setLight_sums(List<LightSum> light_sums) {
            this.light_sums = light_sums;
        }
    }
}
