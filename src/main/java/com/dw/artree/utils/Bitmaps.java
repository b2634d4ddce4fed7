/*
 * Decodes bitmaps either from an asset path or from a resource id; the asset path opens and closes
 * its own stream.
 */
package com.dw.artree.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Bitmaps {

    public static Bitmap fromAssets(Context ctx, String path) {
        Bitmap bitmap = null;
        AssetManager assetManager = ctx.getAssets();
        InputStream in = null;
        // If the asset cannot be opened, the error is logged and null is returned; decodeStream
        // also returns null for data it cannot decode.
        try {
            in = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // in stays null when open failed, so only a stream that was actually opened gets
            // closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    public static Bitmap fromResource(Context ctx, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
        return bitmap;
    }
}
