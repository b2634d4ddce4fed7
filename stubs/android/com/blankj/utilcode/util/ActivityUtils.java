// Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.util.ActivityUtils).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Starts activities from the top activity (or the Application) and finishes them all. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Context context = context();
        startActivity(new Intent(context, clz));
    }

    public static void startActivity(Intent intent) {
        Context context = context();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishAllActivities() {
        Utils.getApp();
        List<Activity> activities = new ArrayList<>(Utils.ACTIVITIES);
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    private static Context context() {
        Context app = Utils.getApp();
        for (int i = Utils.ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = Utils.ACTIVITIES.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return app;
    }
}
