package com.dw.artree.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener which way the content scrolls: SCROLL_UP or SCROLL_DOWN. */
public class DireScrollView extends ScrollView {
    /** The content moves towards its start (the finger drags down). */
    public static final int SCROLL_UP = 16;
    /** The content moves towards its end (the finger drags up). */
    public static final int SCROLL_DOWN = 32;

    public interface ScrollListener {
        void scrollOritention(int oritention);
    }

    private ScrollListener scrollListener;

    public DireScrollView(Context context) {
        super(context);
    }

    public DireScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null && t != oldt) {
            scrollListener.scrollOritention(t < oldt ? SCROLL_UP : SCROLL_DOWN);
        }
    }
}
