// Stand-in for AndroidPicker (cn.qqtheme.framework.util.DateUtils).
package cn.qqtheme.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatDate(Date date, String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.PRC).format(date);
    }

    /** null when the text does not match the format. */
    public static Date parseDate(String date, String dateFormat) {
        try {
            return new SimpleDateFormat(dateFormat, Locale.PRC).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
