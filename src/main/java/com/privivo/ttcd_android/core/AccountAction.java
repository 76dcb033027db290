package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 我的帐户：签到
 */
public interface AccountAction {

    /**签到*/
    void actionSignInParams(String apikey, HttpEngine.ResultCallback callback);

    /**签到日历，date为"yyyy-MM"，为null时取当月*/
    void actionSignInShowParams(String apikey, String date, HttpEngine.ResultCallback callback);
}
