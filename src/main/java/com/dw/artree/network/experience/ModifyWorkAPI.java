/*
 * Sends an edited work entry to modify_work, using the fields of AddWorkAPI plus an id. The
 * constructor stores the values, getParams joins them into an '&'-prefixed string, and Response
 * adds nothing to Result.
 */
package com.dw.artree.network.experience;

import android.net.Uri;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class ModifyWorkAPI extends APIBaseImpl<ModifyWorkAPI.Response> {

    private Integer id;
    private String unit;
    private String trade;
    private Integer from_year;
    private Integer to_year;
    private Integer in_service;

    public ModifyWorkAPI(Integer id, String unit, String trade, Integer from_year, Integer to_year, Integer in_service) {
        this.id = id;
        this.unit = unit;
        this.trade = trade;
        this.from_year = from_year;
        this.to_year = to_year;
        this.in_service = in_service;
    }

    @Override
    public String getParams() {
        // id comes first, followed by the AddWorkAPI fields. Only unit and trade are
        // percent-encoded with Uri.encode, and the numbers are written as they are. For example,
        // id 4 and unit "A&B" start the string with "&id=4&unit=A%26B".
        return new StringBuffer("")
                .append("&id=" + id)
                .append("&unit=" + Uri.encode(unit))
                .append("&trade=" + Uri.encode(trade))
                .append("&from_year=" + from_year)
                .append("&to_year=" + to_year)
                .append("&in_service=" + in_service)
                .toString();
    }

    @Override
    public String getPath() {
        return "modify_work";
    }

    public static class Response extends Result {

    }
}
