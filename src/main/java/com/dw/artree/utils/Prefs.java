/*
 * String keys for the app's SharedPreferences; NAMAE is the file name, and ME is the key under
 * which getCurrentUser finds the user JSON.
 */
package com.dw.artree.utils;

/**
 * 偏好
 */
public class Prefs {
    public static final String NAMAE = "prefs";

    public static final String KEY = "key";
    public static final String ME = "me";

    // 当前用户ID
    public static final String ME_ID = "me_id";
    // 当前用户头像
    public static final String ME_SMALL_PIC = "me_small_pic";
}
