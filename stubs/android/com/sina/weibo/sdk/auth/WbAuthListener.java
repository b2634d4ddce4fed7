// Stand-in for Sina Weibo SDK: com.sina.weibo.sdk.auth.WbAuthListener (outcome of a Weibo authorization).
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
