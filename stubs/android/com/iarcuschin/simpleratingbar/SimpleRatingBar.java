// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar.SimpleRatingBar).
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Five stars in a row; tapping the n-th star sets the rating to n and reports it as from the user. */
public class SimpleRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < STARS; i++) {
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setText("☆");
            // Only a tap sets the rating, always in whole stars with fromUser true, while the
            // library also follows drags and rounds to its step size.
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < STARS; j++) {
                        ((TextView) getChildAt(j)).setText(j < count ? "★" : "☆");
                    }
                    if (listener != null) {
                        listener.onRatingChanged(SimpleRatingBar.this, count, true);
                    }
                }
            });
            addView(star);
        }
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }
}
