// Stand-in for com.payeco.android.plugin (Payeco payment plugin): the outcome of a payment.
package com.payeco.android.plugin;

public interface PayecoPluginPayCallBack {

    void callBack(String resultMsg, String errCode, String errMsg);
}
