// Stand-in for com.payeco.android.plugin (Payeco payment plugin): no payment can be made here, so it answers unpaid.
package com.payeco.android.plugin;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PayecoPluginPayIn {

    // Set only by tests: the next payment is made; the result is the order (upPay.Req) with respCode "0000".
    public static boolean paid_next;

    public static void doPay(Activity activity, Map<String, Object> params, PayecoPluginPayCallBack callBack) {
        boolean paid = paid_next;
        paid_next = false;
        if (!paid) {
            callBack.callBack(null, "unpaid", "未支付");
            return;
        }
        try {
            JSONObject result = new JSONObject((String) params.get("upPay.Req"));
            result.put("respCode", "0000");
            callBack.callBack(result.toString(), null, null);
        } catch (JSONException e) {
            callBack.callBack(null, "unpaid", e.getMessage());
        }
    }
}
