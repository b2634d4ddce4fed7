package com.dw.artree.wxapi;

import java.util.Calendar;

/**
 * Calendar helpers of the date pickers: today's year, month (1-12) and day, a month's label, and a month
 * laid out as six weeks of seven days (Sunday first; the first row starts with the end of the previous
 * month, the last rows end with the start of the next month).
 */
public class CustomDate {

    public static int getYearInt() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonthInt() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** The label of a month (1-12), e.g. "5月". */
    public static String getDaysOfMonth(int month) {
        return month + "月";
    }

    /** The days of a month (1-12) as 6 weeks x 7 days. */
    public static int[][] getDayOfMonthFormat(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.MONTH, -1);
        int daysOfLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[][] days = new int[6][7];
        int next = 1;
        for (int i = 0; i < 42; i++) {
            int day;
            if (i < firstWeekday) {
                day = daysOfLastMonth - firstWeekday + 1 + i;
            } else if (i < firstWeekday + daysOfMonth) {
                day = i - firstWeekday + 1;
            } else {
                day = next++;
            }
            days[i / 7][i % 7] = day;
        }
        return days;
    }
}
