package com.dw.artree;

import android.content.Context;

/** Flags kept in the app's "config" preferences, read and written by key. */
public class PreferenceHelper {

    private static final String CONFIG = "config";

    public static boolean readConfigForBoolean(Context context, String key) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void editConfigForBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
