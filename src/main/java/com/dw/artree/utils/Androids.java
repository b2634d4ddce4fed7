/*
 * Static helpers for older screens: hiding or toggling the soft keyboard, converting dp to pixels,
 * checking connectivity through the base Androids class, percent-encoding URLs, reading asset
 * text, and clearing or measuring the cache through DataCleanManager. The methods share no state
 * and can be called in any order, and each one takes the Context it needs.
 */
package com.dw.artree.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dw.artree.ui.common.DataCleanManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Keyboard, screen-density, network, asset and cache helpers of the old screens.
 */
public class Androids {

    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view whose window token the input manager needs, so any
        // other context returns without doing anything.
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so if the keyboard is already shown this
        // call can hide it instead of showing it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi divided by DENSITY_DEFAULT (160) is the scale factor; for example, 10 dp at
        // 480 dpi gives 10 * 480 / 160 = 30 px.
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static boolean isConnect(Context context) {
        return com.dw.artree.base.Androids.isConnect(context);
    }

    /** Percent-encodes the characters of a URL that may not stand in one (non-ASCII, spaces), keeping its structure. */
    public static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            // Only non-ASCII chars and spaces are encoded, so characters such as ':', '/', '?' and
            // '&' keep their meaning in the URL. URLEncoder writes a space as '+', which is turned
            // into %20, so a space ends up as %20.
            if (c > 0x7f || c == ' ') {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The text of an asset file. */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with nothing between them.
                // On a read error, the text read so far is returned, and it may be empty.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void cleanApplicationData(Context context) {
        DataCleanManager.INSTANCE.clearAllCache(context);
    }

    public static String getTotalCacheSize(Context context) {
        return DataCleanManager.INSTANCE.getTotalCacheSize(context);
    }
}
