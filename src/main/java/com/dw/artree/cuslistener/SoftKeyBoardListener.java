package com.dw.artree.cuslistener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches an activity's visible window frame and reports the soft keyboard appearing (the frame
 * shrinks by more than {@link #MIN_KEYBOARD_HEIGHT} px) or going away, with the height change.
 */
public class SoftKeyBoardListener {

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /** Height of the visible frame at the last report; 0 until the first layout. */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    private void onLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int height = frame.height();
        if (visibleHeight == 0) {
            visibleHeight = height;
            return;
        }
        int change = visibleHeight - height;
        if (change > MIN_KEYBOARD_HEIGHT) {
            visibleHeight = height;
            if (listener != null) listener.keyBoardShow(change);
        } else if (-change > MIN_KEYBOARD_HEIGHT) {
            visibleHeight = height;
            if (listener != null) listener.keyBoardHide(-change);
        }
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
