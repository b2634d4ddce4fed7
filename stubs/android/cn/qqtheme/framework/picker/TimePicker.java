// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.TimePicker).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Hour (0–23) and minute wheels within the range; confirm reports both as two-digit text,
 * e.g. "09", "05".
 */
public class TimePicker extends WheelPicker {
    public static final int HOUR_24 = 3;
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    private int hour = -1;
    private int minute;
    private OnTimePickListener listener;
    private WheelView minutes;

    /** Only the 24-hour mode is drawn. */
    public TimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        hour = clamp(hour < 0 ? startHour : hour, startHour, endHour);
        WheelView hours = addWheel(row, null, numbers(startHour, endHour, true), hour - startHour);
        minutes = addWheel(row, null, Collections.emptyList(), 0);
        refresh();
        // Choices change only when a row is tapped, not by scrolling as on the library's wheels; a
        // new hour rebuilds the minute list, so with start 09:30 and minute 10, picking hour 9
        // clamps the minute to 30.
        hours.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hour = startHour + position;
                refresh();
            }
        });
        minutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                minute = firstMinute() + position;
            }
        });
    }

    private int firstMinute() {
        return hour == startHour ? startMinute : 0;
    }

    private void refresh() {
        int lastMinute = hour == endHour ? endMinute : 59;
        minute = clamp(minute, firstMinute(), lastMinute);
        minutes.setItems(numbers(firstMinute(), lastMinute, true));
        minutes.setSelectedIndex(minute - firstMinute());
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onTimePicked(String.format(Locale.US, "%02d", hour), String.format(Locale.US, "%02d", minute));
        }
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
