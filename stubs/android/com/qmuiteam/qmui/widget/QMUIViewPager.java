// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUIViewPager (not served on Maven Central):
// the code uses it as a plain support ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class QMUIViewPager extends ViewPager {

    public QMUIViewPager(Context context) {
        super(context);
    }

    public QMUIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
