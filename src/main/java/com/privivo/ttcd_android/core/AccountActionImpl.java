/*
 * Sign-in requests for the account. Each method first passes the apikey to checkApikey and returns
 * without sending when that returns true. Otherwise AccountApi builds the parameters, and
 * HttpEngine posts them to the sign-in or sign-in calendar URL, with the answer going to the
 * callback.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.api.AccountApi;
import com.privivo.ttcd_android.api.AccountApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class AccountActionImpl extends BaseAction implements AccountAction {

    private AccountApi account_api = new AccountApiImpl();

    @Override
    public void actionSignInParams(String apikey, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }
        HttpEngine.post(account_api.creditSignInParams(apikey), AccountApi.SIGN_IN_URL, callback);
    }

    @Override
    public void actionSignInShowParams(String apikey, String date, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }
        HttpEngine.post(account_api.creditSignInShowParams(apikey, date), AccountApi.SIGN_IN_SHOW_URL, callback);
    }
}
