// Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.util.Utils).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/** Holds the Application and the list of live activities (newest last) for the other utils. */
public final class Utils {
    private static Application sApp;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    toTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    toTop(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    toTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ACTIVITIES.remove(activity);
                }
            };

    private Utils() {
    }

    private static void toTop(Activity activity) {
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }

    public static void init(Application app) {
        if (sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        ACTIVITIES.clear();
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /** The running Application (the one given to init when there is none). */
    public static Application getApp() {
        // Asks ActivityThread on every call and re-inits when its Application differs from the
        // stored one; the library returns its stored Application once one is set.
        Application current = null;
        try {
            current = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException ignored) {
            // no ActivityThread: keep the one given to init
        }
        if (current != null && current != sApp) {
            init(current);
        }
        if (sApp == null) {
            throw new IllegalStateException("Utils.init(Application) was not called");
        }
        return sApp;
    }
}
