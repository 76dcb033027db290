/*
 * Checks request parameters before a call. Each check reports a failure through the callback's
 * onError and returns true, so callers stop on true.
 */
package com.privivo.ttcd_android.common;

import android.text.TextUtils;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 请求前的参数检查：检查不通过时回调onError并返回true
 */
public class BaseAction {

    /**非空检查，regex不为null时再做格式检查*/
    public boolean checkParams(String value, String empty_msg, String regex, String regex_msg, HttpEngine.ResultCallback callback) {
        // An empty value stops here with PARAMS_NULL, so the format check runs only on non-empty
        // input.
        if (verifyParam(value, empty_msg, callback)) {
            return true;
        }
        // A null regex skips the format check and returns false.
        return regex != null && regParam(value, regex, regex_msg, callback);
    }

    /**检查apikey，msg为null时提示"请先登录!"*/
    public boolean checkApikey(String apikey, String msg, HttpEngine.ResultCallback callback) {
        // Passes on the caller's message when given, so a screen can word its own login prompt.
        return verifyParam(apikey, msg == null ? "请先登录!" : msg, callback);
    }

    public boolean verifyParam(String value, String empty_msg, HttpEngine.ResultCallback callback) {
        if (TextUtils.isEmpty(value)) {
            callback.onError(HttpEngine.PARAMS_NULL, empty_msg);
            return true;
        }
        return false;
    }

    public boolean regParam(String value, String regex, String msg, HttpEngine.ResultCallback callback) {
        // A null value also fails here, reported as PARAMS_ILLEGAL.
        if (value == null || !value.matches(regex)) {
            callback.onError(HttpEngine.PARAMS_ILLEGAL, msg);
            return true;
        }
        return false;
    }
}
