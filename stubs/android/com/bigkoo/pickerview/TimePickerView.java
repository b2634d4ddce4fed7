// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Year (1900–2100), month and day wheels, each value followed by its label; submit reports the
 * chosen date (at midnight) and the view given to show(View).
 */
public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private final Builder builder;

    public enum Type {
        YEAR_MONTH_DAY
    }

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    public void show(final View v) {
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        LinearLayout row = new LinearLayout(context);
        final WheelView years = addWheel(row);
        final WheelView months = addWheel(row);
        final WheelView days = addWheel(row);
        fill(years, numbers(START_YEAR, END_YEAR, builder.labels[0]),
                Math.max(0, Math.min(END_YEAR, date.get(Calendar.YEAR)) - START_YEAR));
        fill(months, numbers(1, 12, builder.labels[1]), date.get(Calendar.MONTH));
        fillDays(years, months, days, date.get(Calendar.DAY_OF_MONTH) - 1);
        OnItemSelectedListener monthChanged = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillDays(years, months, days, days.getCurrentItem());
            }
        };
        years.setOnItemSelectedListener(monthChanged);
        months.setOnItemSelectedListener(monthChanged);
        showDialog(row, new Runnable() {
            @Override
            public void run() {
                Calendar picked = new GregorianCalendar(START_YEAR + years.getCurrentItem(),
                        months.getCurrentItem(), days.getCurrentItem() + 1);
                builder.listener.onTimeSelect(picked.getTime(), v);
            }
        });
    }

    /** The days of the chosen month, the given one (or the last) checked. */
    private void fillDays(WheelView years, WheelView months, WheelView days, int day) {
        int length = new GregorianCalendar(START_YEAR + years.getCurrentItem(), months.getCurrentItem(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(days, numbers(1, length, builder.labels[2]), Math.min(day, length - 1));
    }

    private static List<String> numbers(int from, int to, String label) {
        List<String> numbers = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            numbers.add(label == null ? String.valueOf(i) : i + label);
        }
        return numbers;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** The type (only year-month-day), labels and start date are used; colours and sizes are not. */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private String[] labels = new String[3];

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The type is ignored and the wheels are always year, month and day; the library's builder
         * keeps the type and shows the wheels it names.
         */
        public Builder setType(Type type) {
            return this;
        }

        /**
         * Only the first three labels are kept; hours, minutes and seconds get no wheel here.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day};
            return this;
        }

        /**
         * Ignored here, whereas the library's builder applies the colour to the wheels' divider
         * lines.
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        /**
         * Ignored here; the library's builder uses it as the wheels' text size.
         */
        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
