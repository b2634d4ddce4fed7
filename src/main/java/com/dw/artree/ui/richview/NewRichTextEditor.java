/*
 * Keeps the editor's content as an ordered column of blocks inside a single vertical LinearLayout:
 * EditText children for text and FrameLayout children for images, with each image's path stored as
 * the frame's tag. Appending, inserting after the focused block and removing all change that
 * column, and buildEditData reads it back in order. Any child that is not an EditText counts as an
 * image, both when building data and when numbering images for the remove listener.
 */
package com.dw.artree.ui.richview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dw.artree.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * An article body edited as a column of blocks: text fields and images. Each image has a remove
 * button; the listener hears which image (counted among the images) went.
 */
public class NewRichTextEditor extends ScrollView {

    /**
     * Holds every block; the ScrollView itself has only this child.
     */
    private final LinearLayout allLayout;
    private onRemoveListenre removeListener;

    public NewRichTextEditor(Context context) {
        this(context, null);
    }

    public NewRichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A fresh editor starts with one empty text block so there is always somewhere to type.
        addEditTextAtIndex("");
    }

    public void setRemoveListener(onRemoveListenre listener) {
        this.removeListener = listener;
    }

    /**
     * Removes every block, including the starting text block, so callers refill it afterwards.
     */
    public void clearAllLayout() {
        allLayout.removeAllViews();
    }

    /** Appends a text block. */
    public void addEditTextAtIndex(String text) {
        // Despite the name, always appends at the end.
        allLayout.addView(newEditText(text), allLayout.getChildCount());
    }

    /** Appends an image block. */
    public void addImageViewAtIndex(String imagePath) {
        allLayout.addView(newImageBlock(imagePath), allLayout.getChildCount());
    }

    /** Puts the image after the text block being edited (or at the end), followed by a text block. */
    public void insertImage(Bitmap bitmap, String imagePath) {
        View focused = allLayout.findFocus();
        // Focus inside a text block puts the image right after it; with no focus it goes at the
        // end, and a focused view that is not a direct child gives index -1 + 1 = 0.
        int index = focused != null ? allLayout.indexOfChild(focused) + 1 : allLayout.getChildCount();
        allLayout.addView(newImageBlock(imagePath), index);
        // Guarantees a text block after the image: for [text0, img1] with text0 focused, the image
        // goes to 1, img1 moves to 2 and is not text, so a new text block goes to 2 and takes
        // focus.
        if (index + 1 >= allLayout.getChildCount() || !(allLayout.getChildAt(index + 1) instanceof EditText)) {
            EditText text = newEditText("");
            allLayout.addView(text, index + 1);
            text.requestFocus();
        }
    }

    /** The blocks in order: text blocks with inputStr, images with imagePath. */
    public List<EditData> buildEditData() {
        List<EditData> data = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData item = new EditData();
            if (child instanceof EditText) {
                item.inputStr = ((EditText) child).getText().toString();
            } else {
                // The tag set in newImageBlock is the image path, so this reads back exactly the
                // path given.
                item.imagePath = (String) child.getTag();
            }
            data.add(item);
        }
        return data;
    }

    private EditText newEditText(String text) {
        EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setText(text);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private View newImageBlock(String imagePath) {
        FrameLayout block = new FrameLayout(getContext());
        // The tag is how buildEditData later tells which path this block holds.
        block.setTag(imagePath);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        block.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A value with a slash or colon is loaded as given; anything else is first passed through
        // picUrl.
        boolean isAddress = imagePath != null && (imagePath.contains("/") || imagePath.contains(":"));
        Glide.with(getContext()).load(isAddress ? imagePath : ExtensionsKt.picUrl(imagePath)).into(image);
        TextView remove = new TextView(getContext());
        remove.setText("×");
        // Padding is in pixels and widens the tap target of the remove mark.
        remove.setPadding(24, 8, 24, 8);
        remove.setOnClickListener(v -> removeImage(block));
        block.addView(remove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        return block;
    }

    private void removeImage(View block) {
        int imageIndex = 0;
        // Counts image blocks before this one, giving its position among images only: in [text,
        // img, text, img] the last image reports 1.
        for (int i = 0; i < allLayout.indexOfChild(block); i++) {
            if (!(allLayout.getChildAt(i) instanceof EditText)) imageIndex++;
        }
        // The index is taken before removal, since afterwards the block is no longer in the
        // layout.
        allLayout.removeView(block);
        if (removeListener != null) removeListener.onRemove(imageIndex);
    }

    /** One block: a text (inputStr) or an image (imagePath). */
    public static class EditData {
        /**
         * Exactly one of the two fields is set per block: text blocks fill inputStr, image blocks
         * imagePath.
         */
        public String inputStr;
        public String imagePath;
    }

    public interface onRemoveListenre {
        /**
         * The value passed is the removed image's position among images, not a view id.
         */
        void onRemove(int viewId);
    }
}
