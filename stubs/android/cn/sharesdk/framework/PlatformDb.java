// Stand-in for ShareSDK (MobTech): cn.sharesdk.framework.PlatformDb, the account a platform signed in with.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    void set(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
