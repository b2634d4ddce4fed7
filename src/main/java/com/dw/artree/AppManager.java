package com.dw.artree;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, oldest first. The Application adds each activity when it is
 * created and drops it when it is destroyed.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    /** The newest activity; throws when none is alive. */
    public Activity currentActivity() {
        return activities.get(activities.size() - 1);
    }

    /** The newest activity, or null when none is alive. */
    public Activity lastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Removes the activity from the stack and finishes it. */
    public void finishActivity(Activity activity) {
        if (activity == null) return;
        activities.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    /** Finishes every live activity of this class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) finishActivity(activity);
        }
    }

    public boolean isExisttActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) return true;
        }
        return false;
    }

    /** Finishes every live activity except those of this class. */
    public void finishExceptActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(cls)) finishActivity(activity);
        }
    }
}
