// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.BasePickerView): the base of the
// pickers, a dialog with a row of wheels and cancel/submit buttons.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

public abstract class BasePickerView {
    protected final Context context;
    protected String title;
    protected String cancelText = "取消";
    protected String submitText = "确定";
    protected boolean outSideCancelable = true;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** Shows the dialog; submit runs onSubmit. */
    protected void showDialog(LinearLayout row, final Runnable onSubmit) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmit.run();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }

    /** A wheel sharing the row's width with the others. */
    protected WheelView addWheel(LinearLayout row) {
        WheelView wheel = new WheelView(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220,
                context.getResources().getDisplayMetrics());
        row.addView(wheel, new LinearLayout.LayoutParams(0, height, 1f));
        return wheel;
    }

    /** Fills the wheel with the items and checks the given one. */
    protected static void fill(WheelView wheel, List<String> items, int selected) {
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(selected);
    }
}
