/*
 * Sends a staff request for a landmark to add_landmark_staff_request, carrying a real name, an
 * idcard value, a photo id and a mobile number along with the landmark id. getParams joins all
 * five, and Response adds nothing to Result.
 */
package com.dw.artree.network.landmark;

import android.net.Uri;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class AddLandmarkStaffRequestAPI extends APIBaseImpl<AddLandmarkStaffRequestAPI.Response> {

    Long landmark;
    String realname;
    String idcard;
    Long photo;
    Long mobile;

    public AddLandmarkStaffRequestAPI(Long landmark, String realname, String idcard, Long photo, Long mobile) {
        this.landmark = landmark;
        this.realname = realname;
        this.idcard = idcard;
        this.photo = photo;
        this.mobile = mobile;
    }

    @Override
    public String getParams() {
        // Only realname is percent-encoded. The other four are appended by string concatenation,
        // which writes null as "null".
        return new StringBuffer("")
                .append("&landmark=" + landmark)
                .append("&realname=" + Uri.encode(realname))
                .append("&idcard=" + idcard)
                .append("&photo=" + photo)
                .append("&mobile=" + mobile)
                .toString();
    }

    @Override
    public String getPath() {
        return "add_landmark_staff_request";
    }

    public static class Response extends Result {

    }
}
