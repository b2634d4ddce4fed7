// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.WheelPicker): the base of the pickers, a
// dialog with a row of wheels and cancel/confirm buttons.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Confirm reports the checked items through the subclass's listener. The look setters (weight,
 * paddings, lines, cycling) change nothing: the wheels are lists sharing the width equally.
 */
public abstract class WheelPicker {
    protected final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private int textSize = 16;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setUseWeight(boolean useWeight) {
    }

    public void setTopPadding(int topPadding) {
    }

    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setTopLineVisible(boolean topLineVisible) {
    }

    public void setTextPadding(int textPadding) {
    }

    public void setDividerVisible(boolean dividerVisible) {
    }

    public void setContentPadding(int leftAndRight, int topAndBottom) {
    }

    /** Adds the wheels to the row. */
    protected abstract void makeWheels(LinearLayout row);

    /** Reports the checked items. */
    protected abstract void onSubmit();

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        makeWheels(row);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmit();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /** A wheel of the items with the given one checked, under its label if there is one. */
    protected WheelView addWheel(LinearLayout row, String label, List<?> items, int selected) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        if (label != null) {
            TextView title = new TextView(activity);
            title.setText(label);
            column.addView(title);
        }
        WheelView wheel = new WheelView(activity);
        wheel.setTextSize(textSize);
        wheel.setItems(items);
        wheel.setSelectedIndex(selected);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220,
                activity.getResources().getDisplayMetrics());
        column.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        row.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** The numbers from..to as text, two digits wide if padded. */
    protected static List<String> numbers(int from, int to, boolean pad) {
        List<String> numbers = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            numbers.add(pad ? String.format(java.util.Locale.US, "%02d", i) : String.valueOf(i));
        }
        return numbers;
    }

    protected static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
