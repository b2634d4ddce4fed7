package com.dw.utils.tinker.info;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.dw.artree.AppManager;
import com.dw.artree.greendao.gen.DaoMaster;
import com.dw.artree.greendao.gen.DaoSession;
import com.dw.utils.tinker.util.ArtreeApplicationContext;
import com.marcinmoskala.kotlinpreferences.PreferenceHolder;

import cn.jpush.android.api.JPushInterface;

import net.gotev.uploadservice.UploadService;

/**
 * The Application (no Tinker: this class is the application itself). It sets the application
 * context the code reads, initialises the libraries and SDKs, keeps AppManager's activity stack
 * and holds the greenDAO session.
 */
public class ArtreeApplicationLike extends Application {

    private static SQLiteDatabase db;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        ArtreeApplicationContext.context = this;
        registerActivityLifecycleCallbacks(new ActivityStack());
        Utils.init(this);
        PreferenceHolder.Companion.setContext(this);
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
        UploadService.NAMESPACE = getPackageName();
        db = new DaoMaster.DevOpenHelper(this, "artree-db").getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    /** The session of the local database (the video upload queue). */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static SQLiteDatabase getDb() {
        return db;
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
