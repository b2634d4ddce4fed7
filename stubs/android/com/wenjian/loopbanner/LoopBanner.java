// Stand-in for LoopBanner (com.wenjian.loopbanner.LoopBanner).
package com.wenjian.loopbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A ViewPager of the adapter's pages that turns to the next one (after the last, the first) every 3 seconds. */
public class LoopBanner extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public LoopBanner(Context context) {
        this(context, null);
    }

    public LoopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(LoopAdapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    public LoopAdapter<?> getAdapter() {
        return (LoopAdapter<?>) pager.getAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
