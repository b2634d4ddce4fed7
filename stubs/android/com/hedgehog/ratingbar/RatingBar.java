// Stand-in for RatingBar (com.hedgehog.ratingbar.RatingBar).
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Five stars in a row; tapping the n-th star sets the rating to n and reports it. */
public class RatingBar extends LinearLayout {
    private static final int STARS = 5;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < STARS; i++) {
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (listener != null) {
                        listener.onRatingChange(count);
                    }
                }
            });
            addView(star);
        }
        setStar(0f);
    }

    public void setStar(float starCount) {
        // Rounds to whole stars drawn as text glyphs, while the library draws star images from its
        // attributes and can show a half star.
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setText(i < Math.round(starCount) ? "★" : "☆");
        }
    }

    /** The code passes whole-number scores. */
    public void setStar(int starCount) {
        setStar((float) starCount);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
