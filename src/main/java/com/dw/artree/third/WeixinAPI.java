/*
 * Holds one static WeChat API handle, which init builds from the context and registers with the
 * app id; each call to init replaces the stored handle.
 */
package com.dw.artree.third;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinAPI {
    // IWXAPI 是第三方app和微信通信的openapi接口
    private static IWXAPI wxapi;

    public static void init(Context context) {
        wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        wxapi.registerApp("YOUR_WX_APP_ID");
    }
}
