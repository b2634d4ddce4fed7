// Stand-in for MultiStateToggleButton (org.honorato.multistatetogglebutton.MultiStateToggleButton).
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A row of choices, its children; tapping one selects it alone. getValue() is its position. */
public class MultiStateToggleButton extends LinearLayout {
    public MultiStateToggleButton(Context context) {
        super(context);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonState(v, true);
            }
        });
    }

    public void setButtonState(View button, boolean selected) {
        if (button == null) {
            return;
        }
        if (selected) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        button.setSelected(selected);
    }

    /** The position of the selected choice, or -1 if none is. */
    public int getValue() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }
}
