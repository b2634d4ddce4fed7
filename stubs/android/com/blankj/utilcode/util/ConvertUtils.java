// Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.util.ConvertUtils).
package com.blankj.utilcode.util;

/** Unit conversions by the screen density. */
public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
