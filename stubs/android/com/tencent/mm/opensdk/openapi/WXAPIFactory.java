// Stand-in for WeChat OpenSDK: com.tencent.mm.opensdk.openapi.WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored, unlike the SDK.
        return new StandInWXAPI(context, appId);
    }
}
