// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.popup.QMUIPopup (not served on Maven Central):
// a PopupWindow shown next to an anchor view, above it when DIRECTION_TOP is preferred and fits.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class QMUIPopup {

    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_NONE = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;

    protected final Context mContext;
    protected final PopupWindow mWindow;
    private int preferredDirection;

    public QMUIPopup(Context context, int preferredDirection) {
        mContext = context;
        this.preferredDirection = preferredDirection;
        mWindow = new PopupWindow(context);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    /** The grow animation needs resources of its own; the popup appears without it. */
    public void setAnimStyle(int animStyle) {
    }

    public void setPreferredDirection(int direction) {
        preferredDirection = direction;
    }

    public void show(View anchor) {
        int height = mWindow.getHeight();
        if (height <= 0 && mWindow.getContentView() != null) {
            height = mWindow.getContentView().getMeasuredHeight();
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (preferredDirection == DIRECTION_TOP && location[1] >= height) {
            mWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + height));
        } else {
            mWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
