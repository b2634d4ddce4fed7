/*
 * Drives the same 42-cell month grid as CalendarAdapter, but only lets the user pick days that
 * fall inside the exhibition's start and end days and are not before today. getView and onClick
 * both turn a cell into an eight-digit year-month-day long. They compare it with currentTime,
 * built once in the constructor, and with the exhibition's start and end strings, parsed again on
 * every call. getView dims cells outside that window. onClick shows a toast and stops for those
 * cells; otherwise it applies CalendarAdapter's selection rules and reports through
 * CalendarAdapter's listener type, which must be set before any tap.
 */
package com.dw.artree.exhibition.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dw.artree.R;
import com.dw.artree.model.SelectedExhibition;
import com.dw.artree.wxapi.CustomDate;

public class CreateCompanionCalendarAdapter extends BaseAdapter implements View.OnClickListener {

    private int[] days = new int[42];

    private Context context;
    private LayoutInflater mLayoutInflater;

    private int year, month, day;
    private int selectYear, selectedMonth, selectedDay;
    private int current_year, current_month, current_today;
    /**
     * Typed as CalendarAdapter's listener interface, so callers can pass the same listener to
     * either adapter.
     */
    private CalendarAdapter.CalendarItemClickListener mCalendarItemClickListener;

    /**
     * Its exhibition's start and end day strings are read on every getView and onClick, so the
     * exhibition must be non-null by then.
     */
    private SelectedExhibition mSelectedExhibition;

    /**
     * Today as one number: the year digits, then a two-digit month and a two-digit day. Month 3
     * and day 5 append 0305, so numeric order matches date order.
     */
    private long currentTime;


    public CreateCompanionCalendarAdapter(Context mContext, int[][] days, int year, int month, int day, SelectedExhibition mSelectedExhibition) {
        this.context = mContext;
        this.mSelectedExhibition = mSelectedExhibition;
        mLayoutInflater = LayoutInflater.from(context);
        int k = 0;
        for (int[] week : days) {
            for (int d : week) {
                this.days[k] = d;
                k++;
            }
        }
        this.year = year;
        this.month = month;
        this.day = day;
        this.selectYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        current_year = CustomDate.getYearInt();
        current_month = CustomDate.getMonthInt();
        current_today = CustomDate.getToday();

        // Zero-padding keeps month and day at two digits each. Without it, month 1 day 12 and
        // month 11 day 2 would both append 112 and compare as equal.
        String currentDate = "" + current_year;
        if (current_month < 10)
            currentDate += "0" + current_month;
        else
            currentDate += current_month;

        if (current_today < 10)
            currentDate += "0" + current_today;
        else
            currentDate += current_today;

        currentTime = Long.parseLong(currentDate);
    }

    public void setCalendarItemClickListener(CalendarAdapter.CalendarItemClickListener listener) {
        this.mCalendarItemClickListener = listener;
    }

    /**
     * Swaps in another month's grid and the caller's selection, then redraws. The exhibition
     * window and currentTime stay unchanged.
     */
    public void addData(int[][] days, int year, int month, int selectYear, int selectedMonth, int selectedDay) {
        this.year = year;
        this.month = month;
        this.selectYear = selectYear;
        this.selectedMonth = selectedMonth;
        this.selectedDay = selectedDay;
        this.day = -1;

        this.days = null;
        // A new zeroed array, so fewer than 42 values leave zeros and more than 42 throw
        // ArrayIndexOutOfBoundsException.
        this.days = new int[42];
        int k = 0;
        for (int[] day : days) {
            for (int d : day) {
                this.days[k] = d;
                k++;
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.getView();
            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.gettvDateNumber().setText(days[position] + "");
        // The position is stored as text on the number view because the single shared click
        // listener reads it back in onClick.
        holder.gettvDateNumber().setTag(position + "");
        // Recycled cells keep the last cell's tip visibility and background, so both are reset
        // before styling.
        holder.getTipMonth().setVisibility(View.GONE);
        holder.gettvDateNumber().setBackgroundResource(R.color.white);

        if (position < 7 && days[position] > 20) {  //上个月的日期
            holder.gettvDateNumber().setTextColor(Color.parseColor("#bdbdbd"));
        } else if (position > 20 && days[position] < 15) {  //下个月的日期
            holder.gettvDateNumber().setTextColor(Color.parseColor("#bdbdbd"));
            holder.gettvDateNumber().setBackgroundColor(Color.WHITE);
            // Only the next month's day 1 shows the month tip, and month 12 wraps to 1.
            if (days[position] == 1) {
                holder.getTipMonth().setVisibility(View.VISIBLE);
                int tipMonth = 0;
                if (month < 12) {
                    tipMonth = month + 1;
                } else if (month == 12) {
                    tipMonth = 1;
                }
                holder.getTipMonth().setText(CustomDate.getDaysOfMonth(tipMonth));
            }

        } else {
            if (selectedDay == days[position] && selectYear == year && selectedMonth == month) { //选中
                holder.gettvDateNumber().setBackgroundResource(R.drawable.shape_yellow_circular_drawable);
            } else {
                holder.gettvDateNumber().setBackgroundColor(Color.WHITE);
            }
            // This is a provisional color, because the exhibition-window check below sets the text
            // color again for every in-month cell.
            if (current_year == year && current_month == month && days[position] < current_today) {  //过去
                holder.gettvDateNumber().setTextColor(Color.parseColor("#bdbdbd"));
            } else {
                holder.gettvDateNumber().setTextColor(Color.BLACK);
            }

            // Only in-month cells reach here, so the shown year and month are used without any
            // wrap.
            String selectedDate = "" + year;
            if (month < 10)
                selectedDate += "0" + month;
            else
                selectedDate += month;

            if (days[position] < 10)
                selectedDate += "0" + days[position];
            else
                selectedDate += days[position];

            long time = Long.parseLong(selectedDate);
            // Dashes are removed and the first eight characters are parsed. Shorter text throws
            // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
            String startDayStr = mSelectedExhibition.getExhibition().getStartDay().replace("-", "").substring(0, 8);
            String endDayStr = mSelectedExhibition.getExhibition().getEndDay().replace("-", "").substring(0, 8);
            long startDay = Long.parseLong(startDayStr);
            long endDay = Long.parseLong(endDayStr);
            // Both bounds are inclusive, so the start and end days themselves stay black unless
            // they are before today.
            if ((time < startDay || time > endDay)) {
                holder.gettvDateNumber().setTextColor(Color.parseColor("#bdbdbd"));  //非展览日期
            } else {
                if (time < currentTime) { //已过期
                    holder.gettvDateNumber().setTextColor(Color.parseColor("#bdbdbd"));
                } else {
                    holder.gettvDateNumber().setTextColor(Color.BLACK);  //可选日期
                }
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        int position = Integer.parseInt(v.findViewById(R.id.tv_number).getTag().toString());
        // Unlike getView, adjacent-month cells are first mapped to their real month so they face
        // the same window check. For example, viewing month 1 and tapping a first-row 30 gives
        // month 12 of year - 1.
        int cellYear = year, cellMonth = month;
        if (position < 7 && days[position] > 20) {
            cellMonth = month == 1 ? 12 : month - 1;
            cellYear = month == 1 ? year - 1 : year;
        } else if (position > 20 && days[position] < 15) {
            cellMonth = month == 12 ? 1 : month + 1;
            cellYear = month == 12 ? year + 1 : year;
        }

        String selectedDate = "" + cellYear;
        if (cellMonth < 10)
            selectedDate += "0" + cellMonth;
        else
            selectedDate += cellMonth;

        if (days[position] < 10)
            selectedDate += "0" + days[position];
        else
            selectedDate += days[position];

        long time = Long.parseLong(selectedDate);
        String startDayStr = mSelectedExhibition.getExhibition().getStartDay().replace("-", "").substring(0, 8);
        String endDayStr = mSelectedExhibition.getExhibition().getEndDay().replace("-", "").substring(0, 8);
        long startDay = Long.parseLong(startDayStr);
        long endDay = Long.parseLong(endDayStr);
        // Days outside the window, or before today, show a toast and return before any selection
        // change, redraw or callback.
        if ((time < startDay || time > endDay)) { //非展出日期
            ToastUtils.showLong("请选择合适的时间");
            return;
        } else {
            if (time < currentTime) { //已过期
                ToastUtils.showLong("请选择合适的时间");
                return;

            }
        }

        // From here the selection rules are the same as in CalendarAdapter.onClick.
        if (year == current_year && month == current_month) {
            if (position < 7 && days[position] > 20) {
                // 当月视图中点击上个月的日期不改变选择
            } else if (position > 20 && days[position] < 15) {

                if (month == 12) {
                    selectedMonth = 1;
                    selectYear = year + 1;

                } else {
                    selectedMonth = month + 1;
                    selectYear = year;

                }
                selectedDay = days[position];
            } else {

                if (days[position] < current_today) {
                    return;
                }
                selectYear = year;
                selectedMonth = month;
                selectedDay = days[position];
            }
        } else if (year == current_year && month > current_month) {
            if (position < 7 && days[position] > 20) {
                // Month exceeds today's month here, so it is at least 2 and month - 1 needs no
                // wrap.
                selectedMonth = month - 1;
                selectYear = year;
                selectedDay = days[position];
                notifyDataSetChanged();
                mCalendarItemClickListener.click(selectYear, selectedMonth, selectedDay, position);
                return;
            }
            if (position > 20 && days[position] < 15) {
                if (month == 12) {
                    selectedMonth = 1;
                    selectYear = year + 1;

                } else {
                    selectedMonth = month + 1;
                    selectYear = year;

                }
                selectedDay = days[position];
            } else {
                selectYear = year;
                selectedMonth = month;
                selectedDay = days[position];
            }
        } else if (year > current_year) {
            if (position < 7 && days[position] > 20) {
                // In a later year, month 1 steps back to month 12 of year - 1.
                if (month == 1) {
                    selectedMonth = 12;
                    selectYear = year - 1;

                } else {
                    selectedMonth = month - 1;
                    selectYear = year;

                }
                selectedDay = days[position];
            } else if (position > 20 && days[position] < 15) {
                if (month == 12) {
                    selectedMonth = 1;
                    selectYear = year + 1;

                } else {
                    selectedMonth = month + 1;
                    selectYear = year;
                }
                selectedDay = days[position];
            } else {
                selectYear = year;
                selectedMonth = month;
                selectedDay = days[position];
            }
        }
        notifyDataSetChanged();
        // Throws NullPointerException if setCalendarItemClickListener was never called.
        mCalendarItemClickListener.click(selectYear, selectedMonth, selectedDay, position);
    }

    private class ViewHolder {
        View view;
        TextView tvDateNumber;
        TextView tipMonth;

        /**
         * Inflates the cell layout once per holder without a parent, and both getters below find
         * their views lazily inside it.
         */
        public View getView() {
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.layout_caledar_item, null);
            }
            return view;
        }

        public TextView gettvDateNumber() {
            if (tvDateNumber == null) {
                tvDateNumber = (TextView) getView().findViewById(R.id.tv_number);
            }
            return tvDateNumber;
        }

        public TextView getTipMonth() {
            if (tipMonth == null) {
                tipMonth = (TextView) getView().findViewById(R.id.month_tv);
            }
            return tipMonth;
        }

    }

    private class SelectedModel {
        int index;
        int year;
        int month;
        int today;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }
    }

    public interface CalendarItemClickListener {
        void click(int year, int month, int day, int position);
    }
}
