// Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.util.SPUtils).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings kept in the app's "spUtils" SharedPreferences. */
public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * A new wrapper per call; the library caches one per name.
     */
    public static SPUtils getInstance() {
        return new SPUtils(Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }
}
