// Stand-in for the Alipay SDK's PayTask (a billing service, not served). It never pays:
// payV2 always answers "4000", the payment failed. Nothing in the app, no setting and no start
// can make it answer paid; only test code may, with a Robolectric shadow of this class.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "failed: payment is not available in this build");
        return result;
    }
}
