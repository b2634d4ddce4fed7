// Stand-in for ProgressActivity (com.vlonjatg.progressactivity): the show/hide logic both layouts share.
package com.vlonjatg.progressactivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/** Hides the content children behind a progress spinner and brings them back as they were. */
final class ProgressStates {
    private final ViewGroup layout;
    private final Map<View, Integer> hidden = new HashMap<>();
    private ProgressBar spinner;

    ProgressStates(ViewGroup layout) {
        this.layout = layout;
    }

    void showLoading(ViewGroup.LayoutParams params) {
        if (spinner != null) {
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            hidden.put(child, child.getVisibility());
            child.setVisibility(View.GONE);
        }
        spinner = new ProgressBar(layout.getContext());
        layout.addView(spinner, params);
    }

    void showContent() {
        if (spinner == null) {
            return;
        }
        layout.removeView(spinner);
        spinner = null;
        for (Map.Entry<View, Integer> entry : hidden.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
        hidden.clear();
    }
}
