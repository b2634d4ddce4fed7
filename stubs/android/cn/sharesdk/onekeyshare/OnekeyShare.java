// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShare). show() shares straight to the
// platform set with setPlatform, or else shows a plain list of the platforms and the app's own entries
// (setCustomerLogo); a chosen platform shares and reports to the callback as Platform.share does.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static final String[] PLATFORM_NAMES = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final String[] PLATFORM_LABELS = {"微信", "朋友圈", "QQ", "新浪微博"};

    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    /**
     * The site is kept but never passed on to the platform, where the library uses it when
     * sharing.
     */
    private String site;
    private String imageUrl;
    private String imagePath;
    private Bitmap imageData;
    private boolean ssoDisabled;
    private PlatformActionListener callback;
    private final List<String> customerLabels = new ArrayList<>();
    private final List<View.OnClickListener> customerActions = new ArrayList<>();

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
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

    public void setSite(String site) {
        this.site = site;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Adds an entry of the app's own (e.g. delete, block, report) to the share list. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener action) {
        // The logo bitmap is ignored, so custom entries show as text only.
        customerLabels.add(label);
        customerActions.add(action);
    }

    public void show(Context context) {
        if (platform != null) {
            shareTo(platform);
            return;
        }
        final int platforms = PLATFORM_NAMES.length;
        String[] labels = new String[platforms + customerLabels.size()];
        System.arraycopy(PLATFORM_LABELS, 0, labels, 0, platforms);
        for (int i = 0; i < customerLabels.size(); i++) {
            labels[platforms + i] = customerLabels.get(i);
        }
        new AlertDialog.Builder(context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < platforms) {
                            shareTo(PLATFORM_NAMES[which]);
                        } else {
                            customerActions.get(which - platforms).onClick(((AlertDialog) dialog).getListView());
                        }
                    }
                })
                .show();
    }

    private void shareTo(String name) {
        Platform target = ShareSDK.getPlatform(name);
        if (target == null) {
            return;
        }
        target.SSOSetting(ssoDisabled);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url != null ? url : titleUrl);
        // A local imagePath is passed as the image URL when no imageUrl is set, where the SDK's
        // ShareParams has its own setImagePath.
        params.setImageUrl(imageUrl != null ? imageUrl : imagePath);
        params.setImageData(imageData);
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
