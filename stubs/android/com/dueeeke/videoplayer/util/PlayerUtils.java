// Stand-in for DKPlayer 2.x (com.dueeeke.videoplayer.util.PlayerUtils).
package com.dueeeke.videoplayer.util;

import android.content.Context;
import android.view.WindowManager;

public class PlayerUtils {
    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
