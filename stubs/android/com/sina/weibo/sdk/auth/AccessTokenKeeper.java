// Stand-in for Sina Weibo SDK: com.sina.weibo.sdk.auth.AccessTokenKeeper, which keeps the token in preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public final class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        // This stub stores no refresh_token, which the Weibo SDK also writes.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }
}
