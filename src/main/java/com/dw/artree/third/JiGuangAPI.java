/*
 * Starts the JPush SDK with the application object, turning on its debug mode before it
 * initialises.
 */
package com.dw.artree.third;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class JiGuangAPI {

    public static void init(Application application) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(application);
    }
}
