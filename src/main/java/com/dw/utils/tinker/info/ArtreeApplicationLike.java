package com.dw.utils.tinker.info;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dw.artree.AppManager;
import com.dw.utils.tinker.util.ArtreeApplicationContext;

import net.gotev.uploadservice.UploadService;

/**
 * The Application (no Tinker: this class is the application itself). It sets the application
 * context the code reads, initialises the libraries and SDKs, keeps AppManager's activity stack
 * and holds the greenDAO session.
 */
public class ArtreeApplicationLike extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ArtreeApplicationContext.context = this;
        UploadService.NAMESPACE = getPackageName();
        registerActivityLifecycleCallbacks(new ActivityStack());
    }

    /** Adds each activity to AppManager when created, drops it when destroyed. */
    private static class ActivityStack implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppManager.getAppManager().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppManager.getAppManager().finishActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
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
    }
}
