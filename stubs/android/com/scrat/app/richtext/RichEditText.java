// Stand-in for RichEditText (com.scrat.app.richtext.RichEditText).
package com.scrat.app.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.InputStream;

/**
 * An EditText holding text and images, read from and written to HTML through android.text.Html;
 * each image keeps its source, so toHtml() writes it back as an img tag.
 */
public class RichEditText extends EditText {
    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inserts the image at the cursor, scaled down to maxWidth. */
    public void image(Uri uri, int maxWidth) {
        Drawable drawable = load(uri.toString(), maxWidth);
        SpannableString span = new SpannableString("\uFFFC");
        span.setSpan(new ImageSpan(drawable, uri.toString()), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = Math.max(getSelectionStart(), 0);
        getText().insert(start, span);
    }

    public void fromHtml(String source) {
        setText(Html.fromHtml(source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                return load(src, getWidth() - getPaddingLeft() - getPaddingRight());
            }
        }, null));
    }

    public String toHtml() {
        return Html.toHtml(getText());
    }

    /** A local (content: or file:) image; anything else shows as a grey box until reloaded. */
    private Drawable load(String source, int maxWidth) {
        Drawable drawable = null;
        try {
            InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(source));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(), bitmap);
            }
        } catch (Exception e) {
            // not a local image
        }
        if (drawable == null) {
            drawable = new ColorDrawable(Color.LTGRAY);
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : maxWidth;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : maxWidth / 2;
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, Math.max(width, 1), Math.max(height, 1));
        return drawable;
    }
}
