/*
 * Keeps an image view at a 4:3 aspect. The normal measure decides the width, and the height is
 * then replaced with three quarters of it.
 */
package com.dw.artree.ui.common;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An ImageView three quarters as tall as it is wide (a 4:3 picture). */
public class FourThreeImageView extends AppCompatImageView {

    public FourThreeImageView(Context context) {
        super(context);
    }

    public FourThreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer division rounds down, so a width of 401 gives 1203 / 4 = 300.
        setMeasuredDimension(width, width * 3 / 4);
    }
}
