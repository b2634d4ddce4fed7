package com.dw.artree.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.dw.artree.Events;
import com.dw.artree.orders.PaymentSuccessAct;
import com.dw.utils.KeyConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers a payment by opening this activity of the app. Its intent goes to the WeChat API, which calls
 * onResp. A shop payment (KeyConstants.isShopPayment, set by PaymentAct) is answered here as PaymentAct's Alipay
 * handler does; a ticket payment's code goes to the ticket pay screen as the sticky Events.FinishedOrderFillFragment
 * (0 paid). Then this activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, KeyConstants.INSTANCE.getAppid(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (!KeyConstants.INSTANCE.isShopPayment()) {
                EventBus.getDefault().postSticky(new Events.FinishedOrderFillFragment(resp.errCode));
            } else {
                KeyConstants.INSTANCE.setShopPayment(false);
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    PaymentSuccessAct.Companion.startPaymentSuccessAct(this, 9000, KeyConstants.INSTANCE.getShopConst(), Long.parseLong(KeyConstants.INSTANCE.getOrderId()));
                } else {
                    ToastUtils.showLong(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消支付" : "订单支付失败");
                }
            }
        }
        finish();
    }
}
