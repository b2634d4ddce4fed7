/*
 * Describes a query for exhibitions in progress where every filter is optional. The constructor
 * only stores the five values, and getParams adds a key for each one that is set, so the request
 * carries just the filters the caller supplied. Response holds the Exhibition list.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.Exhibition;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;
import com.dw.artree.utils.Strings;

import java.util.List;

public class ListExhibitionInProgressAPI extends APIBaseImpl<ListExhibitionInProgressAPI.Response> {
    private String city;
    private Double lng;
    private Double lat;
    private Integer what;
    private String sortBy;

    public ListExhibitionInProgressAPI(String city, Double lng, Double lat, Integer what, String sortBy) {
        this.city = city;
        this.lng = lng;
        this.lat = lat;
        this.what = what;
        this.sortBy = sortBy;
    }

    @Override
    public String getPath() {
        return "list_exhibition_in_progress";
    }

    @Override
    public String getParams() {
        // Keys are appended in the fixed order city, lng, lat, what, sortBy. The two strings are
        // skipped when Strings.isNotEmpty rejects them and the three numbers when null, so if
        // every filter is absent the result is an empty string.
        StringBuffer sb = new StringBuffer();
        if(Strings.isNotEmpty(city)){
            sb.append("&city=" + city);
        }
        if(lng!=null){
            sb.append("&lng=" + lng);
        }
        if(lat!=null){
            sb.append("&lat=" + lat);
        }
        if(what !=null){
            sb.append("&what=" + what);
        }
        if(Strings.isNotEmpty(sortBy)){
            sb.append("&sortBy=" + sortBy);
        }

        return sb.toString();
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
