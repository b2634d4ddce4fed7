package com.dw.artree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Facts about the device and its system.
 */
public class SystemUtil {

    /** Opens this app's page in the installed app store. */
    public static void startMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("未找到应用市场");
        }
    }

    /** Whether the system shows an on-screen navigation bar. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /** The device maker, which names its system (Xiaomi, HUAWEI, Meizu ...). */
    public static String getSystem() {
        return Build.MANUFACTURER;
    }
}
