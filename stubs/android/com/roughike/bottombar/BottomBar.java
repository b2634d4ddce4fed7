// Stand-in for BottomBar (com.roughike.bottombar.BottomBar).
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs: each child view (with its id as the tab id) is a tab. Tapping a tab selects it
 * and reports its id; setting the listener reports the current tab (the first) at once.
 */
public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;
    private View current;

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(v);
            }
        });
        if (current == null) {
            current = child;
            child.setSelected(true);
        }
    }

    private void select(View tab) {
        if (current != null) {
            current.setSelected(false);
        }
        current = tab;
        tab.setSelected(true);
        if (listener != null) {
            listener.onTabSelected(tab.getId());
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (current != null) {
            listener.onTabSelected(current.getId());
        }
    }
}
