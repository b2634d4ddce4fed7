/*
 * Compile-time web page addresses. Each page constant is made by joining a base address and a page
 * path.
 */
package com.dw.artree.common

class WebUrl {
    companion object {
        const val artreeBaseUrl = "http://www.studio.example/"
        const val baseUrl = "http://web.studio.example/h5/app/#/"
        /**
         * Pages under baseUrl are joined after its "#/" marker, so each name is a route inside
         * that one web app.
         */
        const val vipGodx = baseUrl + "vipGodx"  //会员说明
        const val getReward = baseUrl + "getReward"
        const val bigWheel_lottery = baseUrl + "bigWheel/lottery" //大转盘抽奖
        const val starValue = baseUrl + "starValue" //星际币使用
        const val originalityApp = artreeBaseUrl + "a/yishu/originalityApp.html" //原创保护
        const val vipIntroduce = baseUrl + "vipIntroduce"
        const val regulation = baseUrl + "regulation" //规则
        const val getRewardCoupon = baseUrl + "getRewardCoupon"  //获得我的优惠券
    }
}
