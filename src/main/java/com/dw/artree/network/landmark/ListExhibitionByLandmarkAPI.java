/*
 * Describes a request for the exhibitions of one landmark, filtered by two integer codes. The
 * constructor stores all three values, getParams emits them in a fixed order, and Response holds
 * the Exhibition list.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.Exhibition;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class ListExhibitionByLandmarkAPI extends APIBaseImpl<ListExhibitionByLandmarkAPI.Response>{
    private Long landmarkId;
    private Integer what;
    private Integer progress;


    /**
     * what and progress arrive as primitive int, so after construction neither can be null; only
     * landmarkId can be null.
     */
    public ListExhibitionByLandmarkAPI(Long landmarkId, int what,int progress) {
        this.landmarkId = landmarkId;
        this.what = what;
        this.progress = progress;
    }

    @Override
    public String getPath() {
        return "list_exhibition_by_landmark";
    }

    @Override
    public String getParams() {
        // Landmark 7, what 1 and progress 2 yield &landmark=7&what=1&progress=2, while a null
        // landmarkId is appended as null.
        return new StringBuffer()
                .append("&landmark=").append(landmarkId)
                .append("&what=").append(what)
                .append("&progress=").append(progress)
                .toString();
    }

    public static class Response extends Result {
        private List<Exhibition> exhibitions;

        public List<Exhibition> getExhibitions() {
            return exhibitions;
        }

        public void setExhibitions(List<Exhibition> exhibitions) {
            this.exhibitions = exhibitions;
        }
    }
}
