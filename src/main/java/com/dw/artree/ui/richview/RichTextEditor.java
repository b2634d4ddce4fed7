package com.dw.artree.ui.richview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** The rich text editor of the exhibition introduction: NewRichTextEditor's blocks, also placed at a given index. */
public class RichTextEditor extends NewRichTextEditor {

    public RichTextEditor(Context context) {
        super(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts a text block at the index (or at the end when the index is past it). */
    public void addEditTextAtIndex(int index, String text) {
        addEditTextAtIndex(text);
        moveLastTo(index);
    }

    /** Puts an image block at the index (or at the end when the index is past it). */
    public void addImageViewAtIndex(int index, String imagePath) {
        addImageViewAtIndex(imagePath);
        moveLastTo(index);
    }

    private void moveLastTo(int index) {
        LinearLayout blocks = (LinearLayout) getChildAt(0);
        View last = blocks.getChildAt(blocks.getChildCount() - 1);
        blocks.removeView(last);
        blocks.addView(last, Math.min(index, blocks.getChildCount()));
    }
}
