package com.dw.utils;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClick = -1;

    /** True for a click that may proceed: the first one, or one at least a second after the last that proceeded. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < MIN_INTERVAL) return false;
        lastClick = now;
        return true;
    }
}
