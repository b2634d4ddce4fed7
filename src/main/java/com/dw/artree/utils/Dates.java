/*
 * Parses date strings with SimpleDateFormat. formatToZH reformats a date string for display and
 * returns the input text unchanged when parsing fails. parse returns null on failure.
 */
package com.dw.artree.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Dates {

    /**
     * 返回时间样式如下：7月18日
     *
     * @param dateText
     * @return
     */
    public static String formatToZH(String dateText) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
        try {
            Date date = sdf.parse(dateText);
            sdf = new SimpleDateFormat("m月d日");
            dateText = sdf.format(date);
        } catch (ParseException e) {
            Log.e("Dates", e.getMessage());
        }
        return dateText;
    }

    public static Date parse(String dateText, String pattern) {
        // Each call builds a new formatter, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
