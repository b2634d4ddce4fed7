package com.dw.utils.tinker.util;

import android.content.Context;

/**
 * The application context, set by the Application in onCreate.
 */
public class ArtreeApplicationContext {
    public static Context context;
}
