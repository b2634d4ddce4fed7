/*
 * A three-column GridLayout that render fills with SquareImageViews, each loaded by Glide from a
 * picture's URL.
 */
package com.dw.artree.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dw.artree.models.Pic;

import java.util.List;

/**
 * Up to nine pictures in rows of three square cells.
 */
public class ImageNineGridView extends GridLayout {

    public ImageNineGridView(Context context) {
        super(context);
        setColumnCount(3);
    }

    public ImageNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void render(List<Pic> pics) {
        removeAllViews();
        // Each cell is a third of the screen width, not of this view's width; for example, a 1080
        // px wide screen gives 360 px cells.
        int cell = getResources().getDisplayMetrics().widthPixels / 3;
        // Pictures past the ninth are ignored. The old views are removed first, so calling render
        // again replaces the pictures instead of appending to them.
        for (int i = 0; i < pics.size() && i < 9; i++) {
            SquareImageView imageView = new SquareImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new ViewGroup.LayoutParams(cell, cell));
            Glide.with(getContext()).load(pics.get(i).getUrl()).into(imageView);
        }
    }
}
