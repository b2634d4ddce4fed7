// Stand-in for WeChat OpenSDK: the IWXAPI that WXAPIFactory hands out. There is no WeChat on the machine:
// isWXAppInstalled answers false, and WeChat Pay is billing, so a PayReq is always answered unpaid
// (errCode -2, the user cancelled) through the app's <package>.wxapi.WXPayEntryActivity when the app has one,
// as WeChat would answer; that activity passes its intent to handleIntent, which calls onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

final class StandInWXAPI implements IWXAPI {
    private static final String EXTRA_TYPE = "artree_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "artree_wxapi_errcode";
    private static final String EXTRA_ERR_STR = "artree_wxapi_errstr";
    private static final String EXTRA_TRANSACTION = "artree_wxapi_transaction";
    private static final String EXTRA_PREPAY_ID = "artree_wxapi_prepayid";
    private static final String EXTRA_EXT_DATA = "artree_wxapi_extdata";

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String id) {
        appId = id;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    /** Answers a PayReq with "not paid" through the app's pay-result activity; other requests go nowhere. */
    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        PayReq pay = (PayReq) req;
        Intent answer = new Intent()
                .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                .putExtra(EXTRA_ERR_STR, "用户取消")
                .putExtra(EXTRA_TRANSACTION, pay.transaction)
                .putExtra(EXTRA_PREPAY_ID, pay.prepayId)
                .putExtra(EXTRA_EXT_DATA, pay.extData);
        if (context.getPackageManager().resolveActivity(answer, 0) == null) {
            return false;
        }
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
        handler.onResp(resp);
        return true;
    }
}
