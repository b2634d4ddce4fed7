/*
 * Submits a new exhibition, built from an Exhibition model and its landmark, to add_exhibition.
 * getParams reads every value from the model when it is called, so changes made to the Exhibition
 * after construction are still sent. This is the only request class shown here that overrides
 * getMethod; it returns 1.
 */
package com.dw.artree.network.landmark;

import android.net.Uri;

import com.dw.artree.models.Exhibition;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class AddExhibitionAPI extends APIBaseImpl<AddExhibitionAPI.Response> {

    private Exhibition exhibition;

    public AddExhibitionAPI(Exhibition exhibition) {
        this.exhibition = exhibition;
    }

    @Override
    public String getPath() {
        return "add_exhibition";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getParams() {
        // The landmark id and the address are taken from exhibition.getLandmark(), so that
        // landmark and its id must be set. name, address and description are percent-encoded.
        // what, the two days, price and main_pic are appended in their plain string form.
        StringBuffer sb = new StringBuffer()
                .append("&landmark=").append(exhibition.getLandmark().getId().toString())
                .append("&what=").append(exhibition.getWhat())
                .append("&name=").append(Uri.encode(exhibition.getName()))
                .append("&address=").append(Uri.encode(exhibition.getLandmark().getAddress()))
                .append("&start_day=").append(exhibition.getStart_day())
                .append("&end_day=").append(exhibition.getEnd_day())
                .append("&description=").append(Uri.encode(exhibition.getDescription()))
                .append("&price=").append(exhibition.getPrice())
                .append("&main_pic=").append(exhibition.getMain_pic_id());
        return sb.toString();
    }

    public static class Response extends Result {
    }
}
