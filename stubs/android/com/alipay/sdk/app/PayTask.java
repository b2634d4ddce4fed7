// Stand-in for the Alipay client SDK: com.alipay.sdk.app.PayTask. Payment is billing: this stand-in always
// answers unpaid (resultStatus 6001, the user cancelled) with an empty result, whatever the order says.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class PayTask {
    private static final String UNPAID_STATUS = "6001";
    private static final String UNPAID_MEMO = "用户取消";

    public PayTask(Activity activity) {
    }

    /** Answers resultStatus "6001", an empty result and the memo; never a paid status. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", UNPAID_STATUS);
        answer.put("result", "");
        answer.put("memo", UNPAID_MEMO);
        return answer;
    }

    /** The same answer in the older string form. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + UNPAID_STATUS + "};memo={" + UNPAID_MEMO + "};result={}";
    }
}
