// Stand-in for HtmlTextView (org.sufficientlysecure.htmltextview.HtmlHttpImageGetter).
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches each image of the HTML over HTTP on a background thread; the text is laid out again
 * when an image arrives. With matchParentWidth the image is scaled to the view's width.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView view;
    private final String baseUrl;
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        this.view = textView;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable holder = new UrlDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = baseUrl == null ? new URL(source) : new URL(new URL(baseUrl), source);
                    InputStream in = url.openStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bitmap != null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                show(holder, bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return holder;
    }

    private void show(UrlDrawable holder, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (matchParentWidth && available > 0) {
            height = height * available / width;
            width = available;
        }
        holder.drawable = new BitmapDrawable(view.getResources(), bitmap);
        holder.drawable.setBounds(0, 0, width, height);
        holder.setBounds(0, 0, width, height);
        view.setText(view.getText());
    }

    /** Stands in the text for an image until it has loaded. */
    static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
