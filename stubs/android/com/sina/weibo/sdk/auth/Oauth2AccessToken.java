// Stand-in for Sina Weibo SDK: com.sina.weibo.sdk.auth.Oauth2AccessToken.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

/** A Weibo token: valid while it has a token string and its expiry time (ms) lies ahead. */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    String getUid() {
        return uid;
    }

    String getToken() {
        return token;
    }

    long getExpiresTime() {
        return expiresTime;
    }
}
