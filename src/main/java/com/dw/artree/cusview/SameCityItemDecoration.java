/*
 * Gives every item the same four pixel offsets, including the first and last items.
 */
package com.dw.artree.cusview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Gives every item of a list the same margins (pixels): left, top, right, bottom. */
public class SameCityItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SameCityItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Because each item adds both its top and its bottom offset, two neighbouring items end up
        // bottom + top pixels apart.
        outRect.set(left, top, right, bottom);
    }
}
