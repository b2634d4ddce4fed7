// Stand-in for Sina Weibo SDK: com.sina.weibo.sdk.auth.WbConnectErrorMessage.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
