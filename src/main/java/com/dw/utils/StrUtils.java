package com.dw.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StrUtils {

    /** "2019-05-01 10:00:00" (the server's form; the time may be left out) gives "2019.05.01"; other text comes back as it is. */
    public static String strParseDate(String date) {
        if (date == null) return "";
        try {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
