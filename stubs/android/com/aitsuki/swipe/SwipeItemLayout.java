// Stand-in for SwipeItemLayout (com.aitsuki.swipe.SwipeItemLayout).
package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose last child is the content and whose other children are menus laid under it (at the
 * right edge by their layout_gravity). A horizontal drag to the left slides the content aside and
 * uncovers the menus; it snaps open past half their width, else closed.
 */
public class SwipeItemLayout extends FrameLayout {
    private boolean swipeEnable = true;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable && content() != null) {
            content().setTranslationX(0);
        }
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable || content() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = content().getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!swipeEnable || content == null) {
            return super.onTouchEvent(ev);
        }
        // The offset is clamped to [-menuWidth, 0], so a menu at the left edge is never uncovered,
        // where the library also opens left menus with a right drag. With a 200 px menu, a drag of
        // -150 from 0 leaves -150, and release snaps to -200 because -150 is below -100.
        float offset = Math.max(-menuWidth(), Math.min(0, startTranslation + ev.getX() - downX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = content.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationX(offset < -menuWidth() / 2f ? -menuWidth() : 0).start();
                return true;
            default:
                return true;
        }
    }
}
