// Stand-in for ShareSDK (MobTech): cn.sharesdk.sina.weibo.SinaWeibo, the 新浪微博 platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
