// Stand-in for ShareSDK (MobTech): cn.sharesdk.framework.Platform. No network and no client apps:
// sharing completes (onComplete with ACTION_SHARE); sign-in (authorize/showUser) completes with the user id the
// run gives in system property "artree.signin.userid" (nickname "artree.signin.nickname") and a fresh token,
// and calls onError when that property is unset. Outcomes reach the listener on the main looper.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null);
    }

    /** Whether to skip the client app's single sign-on; there is no client app here, so nothing changes. */
    public void SSOSetting(boolean disabled) {
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        report(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = platformActionListener;
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private void signIn(final int action) {
        report(new Runnable() {
            @Override
            public void run() {
                String userId = System.getProperty("artree.signin.userid");
                PlatformActionListener listener = platformActionListener;
                if (userId == null || userId.isEmpty()) {
                    if (listener != null) {
                        listener.onError(Platform.this, action,
                                new IllegalStateException("no account to sign in with: artree.signin.userid is not set"));
                    }
                    return;
                }
                db.set(userId, UUID.randomUUID().toString());
                HashMap<String, Object> user = new HashMap<>();
                user.put("id", userId);
                user.put("openid", userId);
                user.put("nickname", System.getProperty("artree.signin.nickname", ""));
                if (listener != null) {
                    listener.onComplete(Platform.this, action, user);
                }
            }
        });
    }

    private static void report(Runnable outcome) {
        new Handler(Looper.getMainLooper()).post(outcome);
    }

    @Override
    public String toString() {
        return getName();
    }

    /** What to share: title, text, link and one image (by URL or as a bitmap). */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private Bitmap imageData;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
