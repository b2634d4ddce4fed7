/*
 * Blurs a bitmap by running three rounds of a row-then-column box blur over a pixel array, then
 * writes the result back into the bitmap. Repeated box blurs come close to a Gaussian blur, and
 * the same radius is used in every pass.
 */
package com.dw.artree.cusview;

import android.graphics.Bitmap;

/** Blurs a bitmap (for the publish menu's background) with repeated box blurs of the radius. */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The caller's bitmap is changed in place only if reuse is allowed and it is mutable;
        // otherwise a mutable ARGB_8888 copy is blurred.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns null rather than a bitmap, so callers must check the result.
        if (radius < 1) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // The row pass writes into buffer and the column pass writes back into pixels, so each
            // round ends with its result in pixels.
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with its neighbours within the radius along rows or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                int n = 0;
                // The window is cut at the edges, so n shrinks near a border. For example, with
                // radius 2 at i = 0, k runs 0..2 and n = 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is the integer mean of its window, rounded down, and then packed
                // back into ARGB.
                out[horizontal ? line * w + i : i * w + line] =
                        (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
    }
}
