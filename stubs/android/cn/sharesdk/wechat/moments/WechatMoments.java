// Stand-in for ShareSDK (MobTech): cn.sharesdk.wechat.moments.WechatMoments, the 微信朋友圈 platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
