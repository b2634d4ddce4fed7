// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout (not served on Maven
// Central): the design library's CollapsingToolbarLayout, reporting the scrim alpha (0..255) as
// it fades in or out while the bar collapses or expands.
package com.qmuiteam.qmui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

public class QMUICollapsingTopBarLayout extends CollapsingToolbarLayout {

    private ValueAnimator.AnimatorUpdateListener scrimUpdateListener;
    private ValueAnimator scrimAnimator;
    private int scrimAlpha;

    public QMUICollapsingTopBarLayout(Context context) {
        super(context);
    }

    public QMUICollapsingTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrimUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        scrimUpdateListener = listener;
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        int target = shown ? 255 : 0;
        if (target == scrimAlpha && scrimAnimator == null) {
            return;
        }
        if (scrimAnimator != null) {
            scrimAnimator.cancel();
        }
        scrimAnimator = ValueAnimator.ofInt(scrimAlpha, target);
        scrimAnimator.setDuration(animate ? getScrimAnimationDuration() : 0);
        scrimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrimAlpha = (Integer) animation.getAnimatedValue();
                if (animation.getAnimatedFraction() >= 1f) {
                    scrimAnimator = null;
                }
                if (scrimUpdateListener != null) {
                    scrimUpdateListener.onAnimationUpdate(animation);
                }
            }
        });
        scrimAnimator.start();
    }
}
