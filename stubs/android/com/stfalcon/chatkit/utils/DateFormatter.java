// Stand-in for ChatKit (com.stfalcon.chatkit.utils.DateFormatter).
package com.stfalcon.chatkit.utils;

import java.util.Date;

public class DateFormatter {
    public interface Formatter {
        String format(Date date);
    }
}
