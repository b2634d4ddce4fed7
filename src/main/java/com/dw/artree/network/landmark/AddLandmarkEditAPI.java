/*
 * Submits an edit of an existing landmark to add_landmark_edit. getParams sends the landmark id,
 * name, address, description, tel, one value per weekday, the opening hours and an optional
 * picture id. getPostParams also returns the description in a separate map. Both methods read the
 * Landmark model when they are called, not at construction.
 */
package com.dw.artree.network.landmark;

import android.net.Uri;

import com.dw.artree.models.Landmark;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.HashMap;
import java.util.Map;

public class AddLandmarkEditAPI extends APIBaseImpl<AddLandmarkEditAPI.Response> {

    private Landmark landmark;

    public AddLandmarkEditAPI(Landmark landmark) {
        this.landmark = landmark;
    }

    @Override
    public String getPath() {
        return "add_landmark_edit";
    }

    /**
     * 以 post 参数发送的描述
     *
     * @return 含 description 的参数表
     */
    @Override
    public Map<String, String> getPostParams() {
        // A new map is built on every call and holds only the raw, unencoded description. The
        // parameter string below carries a percent-encoded copy of the same text.
        Map<String, String> map = new HashMap<>();
        map.put("description", landmark.getDescription());
        return map;
    }

    @Override
    public String getParams() {
        // Unlike AddLandmarkAPI, this sends no coordinates or region fields, and it leads with
        // landmark.getId(). The text fields use Uri.encode, while the weekday values and times are
        // appended as plain strings.
        StringBuffer sb = new StringBuffer()
                .append("&landmark=").append(landmark.getId())
                .append("&name=").append(Uri.encode(landmark.getName()))
                .append("&address=").append(Uri.encode(landmark.getAddress()))
                .append("&description=").append(Uri.encode(landmark.getDescription()))
                .append("&tel=").append(Uri.encode(landmark.getTel()))
                .append("&sunday=").append(landmark.getSunday())
                .append("&monday=").append(landmark.getMonday())
                .append("&tuesday=").append(landmark.getTuesday())
                .append("&wednesday=").append(landmark.getWednesday())
                .append("&thursday=").append(landmark.getThursday())
                .append("&friday=").append(landmark.getFriday())
                .append("&saturday=").append(landmark.getSaturday())
                .append("&open_time=").append(landmark.getOpen_time())
                .append("&close_time=").append(landmark.getClose_time());
        // As in AddLandmarkAPI, getPic() must not be null, and the pic pair is sent only when that
        // picture already has an id.
        if (landmark.getPic().getId() != null)
            sb.append("&pic=").append(landmark.getPic().getId());
        return sb.toString();
    }

    public static class Response extends Result {
    }
}
