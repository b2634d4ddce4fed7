/*
 * Copies each prepay field of a PayOrderModel into a PayReq and sends it through the IWXAPI the
 * caller gives.
 */
package com.dw.artree.wxapi;

import com.dw.artree.model.PayOrderModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/** Turns the server's WeChat prepay answer into a PayReq and hands it to WeChat. */
public class WechatPayUtils {

    public static boolean wechatSubmitOrder(IWXAPI api, PayOrderModel order) {
        // A null order sends nothing and returns false; otherwise the result is whatever sendReq
        // returns.
        if (order == null) {
            return false;
        }
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.packageValue = order.getPackage_value();
        req.sign = order.getSign();
        return api.sendReq(req);
    }
}
