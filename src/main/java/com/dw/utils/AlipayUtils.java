package com.dw.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands a signed Alipay order string to the Alipay client off the main thread and posts the
 * client's answer (the result map with "resultStatus") to the handler as message 1000.
 */
public class AlipayUtils {
    public static final int SDK_PAY_FLAG = 1000;

    public static void alipayPayment(final Activity activity, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
