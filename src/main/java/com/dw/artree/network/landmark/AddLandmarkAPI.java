/*
 * Submits a new landmark to add_landmark from a Landmark model. getParams copies several values
 * into an '&'-prefixed string: the name, the coordinates, the region fields, the contact text, one
 * value per weekday and the opening hours. It adds the picture id only when the landmark's picture
 * already has one. Response adds nothing to Result.
 */
package com.dw.artree.network.landmark;

import android.net.Uri;

import com.dw.artree.models.Landmark;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class AddLandmarkAPI extends APIBaseImpl<AddLandmarkAPI.Response> {

    private Landmark landmark;

    public AddLandmarkAPI(Landmark landmark) {
        this.landmark = landmark;
    }

    @Override
    public String getPath() {
        return "add_landmark";
    }

    @Override
    public String getParams() {
        // Only name, address, description and tel go through Uri.encode. lng, lat, the region
        // fields, the weekday values and the times are appended directly, and StringBuffer.append
        // writes any null among them as "null".
        StringBuffer sb = new StringBuffer()
                .append("&name=").append(Uri.encode(landmark.getName()))
                .append("&lng=").append(landmark.getLng())
                .append("&lat=").append(landmark.getLat())
                .append("&province=").append(landmark.getProvince())
                .append("&city=").append(landmark.getCity())
                .append("&district=").append(landmark.getDistrict())
                .append("&road=").append(landmark.getRoad())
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
        // landmark.getPic() must not be null here. The pic pair is left out when that picture has
        // no id.
        if (landmark.getPic().getId() != null)
            sb.append("&pic=").append(landmark.getPic().getId());
        return sb.toString();
    }

    public static class Response extends Result {
    }
}
