/*
 * Receives Weibo login results for an activity. A valid token is saved to preferences, a toast is
 * shown and the success consumer is called. Cancel and failure only show a toast.
 */
package com.dw.artree.third.support;

import android.app.Activity;
import android.widget.Toast;

import com.dw.artree.network.Consumer;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class WeiboAuthListener implements WbAuthListener {
    private Activity mActivity;
    private Oauth2AccessToken mAccessToken;
    private Consumer<Oauth2AccessToken> success;
    private Consumer<Object> fail;

    public WeiboAuthListener(Activity activity, Consumer<Oauth2AccessToken> success, Consumer<Object> fail) {
        mActivity = activity;
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void onSuccess(final Oauth2AccessToken token) {
        // Moving to the UI thread lets the toast and the success consumer touch views, whatever
        // thread the SDK calls this method from.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAccessToken = token;
                // If the session is invalid, nothing is saved, no toast is shown and success is
                // never called.
                if (mAccessToken.isSessionValid()) {
                    // 保存 Token 到 SharedPreferences
                    AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
                    Toast.makeText(mActivity, "授权成功", Toast.LENGTH_SHORT).show();

                    success.doPostResponse(mAccessToken);
                }
            }
        });
    }

    @Override
    public void cancel() {
        Toast.makeText(mActivity, "用户取消授权", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(WbConnectErrorMessage e) {
        Toast.makeText(mActivity, e.getErrorMessage(), Toast.LENGTH_LONG).show();
    }
}
