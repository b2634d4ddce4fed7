package com.dw.artree.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The application context for code that has no other at hand.
 */
public class Initializer {

    public static Context getContext() {
        return Utils.getApp();
    }
}
