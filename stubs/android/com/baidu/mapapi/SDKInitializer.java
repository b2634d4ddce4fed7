// Stand-in for the Baidu Map SDK: com.baidu.mapapi.SDKInitializer. Nothing to load; records that it ran.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static boolean initialized;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
