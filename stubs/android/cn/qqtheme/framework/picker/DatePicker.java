// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.DatePicker).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Year, month and day wheels within the range (months 1–12, days of the chosen month); confirm
 * reports the three numbers as text without zero padding, e.g. "2018", "3", "5".
 */
public class DatePicker extends WheelPicker {
    private int[] start = {1970, 1, 1};
    private int[] end = {2050, 12, 31};
    private int[] selected;
    private int year;
    private int month;
    private int day;
    private OnYearMonthDayPickListener listener;
    private WheelView months;
    private WheelView days;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    /** Month and day always keep their value when the year changes, as far as the range allows. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        int[] initial = selected != null ? selected : start;
        year = clamp(initial[0], start[0], end[0]);
        month = initial[1];
        day = initial[2];
        WheelView years = addWheel(row, null, numbers(start[0], end[0], false), year - start[0]);
        months = addWheel(row, null, Collections.emptyList(), 0);
        days = addWheel(row, null, Collections.emptyList(), 0);
        refresh();
        years.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                year = start[0] + position;
                refresh();
            }
        });
        months.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                month = firstMonth() + position;
                refresh();
            }
        });
        days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                day = firstDay() + position;
            }
        });
    }

    private int firstMonth() {
        return year == start[0] ? start[1] : 1;
    }

    private int firstDay() {
        return year == start[0] && month == start[1] ? start[2] : 1;
    }

    private void refresh() {
        int lastMonth = year == end[0] ? end[1] : 12;
        month = clamp(month, firstMonth(), lastMonth);
        months.setItems(numbers(firstMonth(), lastMonth, false));
        months.setSelectedIndex(month - firstMonth());
        int lastDay = year == end[0] && month == end[1] ? end[2]
                : new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        day = clamp(day, firstDay(), lastDay);
        days.setItems(numbers(firstDay(), lastDay, false));
        days.setSelectedIndex(day - firstDay());
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            // The library's picker pads month and day to two digits, e.g. "03", which this stub
            // does not.
            listener.onDatePicked(String.valueOf(year), String.valueOf(month), String.valueOf(day));
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
