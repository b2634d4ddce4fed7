// Stand-in for ProgressActivity (com.vlonjatg.progressactivity.ProgressLinearLayout).
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** A LinearLayout that shows a spinner instead of its children while loading. */
public class ProgressLinearLayout extends LinearLayout {
    private final ProgressStates states = new ProgressStates(this);

    public ProgressLinearLayout(Context context) {
        super(context);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        states.showLoading(params);
    }

    public void showContent() {
        states.showContent();
    }
}
