/*
 * Draws a fixed column of index labels in equal-height cells and maps the finger's vertical
 * position to one of them. The listener is called only when the touched cell changes, and lifting
 * or cancelling the touch clears the choice, so the same label is reported again on the next
 * touch.
 */
package com.dw.artree.cusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The A-Z index bar beside a city list: draws the letters and reports the one under the finger. */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The list has 24 entries: two text labels, then A–Z without I, O, U and V. Drawing and
     * hit-testing both divide the height by this count.
     */
    private static final String[] LETTERS = {"定位", "最近", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L",
            "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the last reported entry, or -1 when no touch is in progress.
     */
    private int chosen = -1;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each entry gets an equal share of the height, and its baseline sits at 0.7 of its cell.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.7f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with a height of 480 each cell is 20 px, so y = 45 gives 45/480*24 = 2.25,
        // truncated to 2, which is "A". A y beyond the bottom gives 24 or more and is ignored
        // below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            return true;
        }
        if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // Returning true for every event keeps the moves of the gesture coming to this view.
        return true;
    }
}
