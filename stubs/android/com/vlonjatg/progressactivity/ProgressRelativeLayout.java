// Stand-in for ProgressActivity (com.vlonjatg.progressactivity.ProgressRelativeLayout).
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout that shows a centred spinner instead of its children while loading. */
public class ProgressRelativeLayout extends RelativeLayout {
    private final ProgressStates states = new ProgressStates(this);

    public ProgressRelativeLayout(Context context) {
        super(context);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        states.showLoading(params);
    }

    public void showContent() {
        states.showContent();
    }
}
