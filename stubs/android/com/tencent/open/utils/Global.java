// Stand-in for Tencent Open SDK (QQ): com.tencent.open.utils.Global, whose preferences live in the app's context.
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Global {
    private Global() {
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return application().getSharedPreferences(name, mode);
    }

    /** The running Application (the SDK keeps its own reference; the app never hands one over). */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
