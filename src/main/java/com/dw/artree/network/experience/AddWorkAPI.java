/*
 * Sends one work entry to the add_work endpoint. The constructor stores the values, getParams
 * writes all five as '&'-prefixed pairs, and Response adds nothing to Result.
 */
package com.dw.artree.network.experience;

import android.net.Uri;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class AddWorkAPI extends APIBaseImpl<AddWorkAPI.Response> {

    private String unit;
    private String trade;
    private Integer from_year;
    private Integer to_year;
    private Integer in_service;

    public AddWorkAPI(String unit, String trade, Integer from_year, Integer to_year, Integer in_service) {
        this.unit = unit;
        this.trade = trade;
        this.from_year = from_year;
        this.to_year = to_year;
        this.in_service = in_service;
    }

    @Override
    public String getParams() {
        // unit and trade pass through Android's Uri.encode, so spaces and '&' become percent
        // escapes and cannot split the string. For example, "A&B" becomes "A%26B". The year and
        // flag fields are appended as plain numbers.
        return new StringBuffer("")
                .append("&unit=" + Uri.encode(unit))
                .append("&trade=" + Uri.encode(trade))
                .append("&from_year=" + from_year)
                .append("&to_year=" + to_year)
                .append("&in_service=" + in_service)
                .toString();
    }

    @Override
    public String getPath() {
        return "add_work";
    }

    public static class Response extends Result {

    }
}
