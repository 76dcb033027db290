/*
 * Builds filter parameters with a SelectCarApi instance and posts them to its filter URL, passing
 * the caller's callback on unchanged. There are no input checks before the post.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.SelectCarApi;
import com.privivo.ttcd_android.api.SelectCarApiImpl;
import com.privivo.ttcd_android.utils.HttpEngine;

public class SelectCarActionImpl implements SelectCarAction {
    private SelectCarApi api = new SelectCarApiImpl();

    @Override
    public void loadFiltrateParams(String down_pays, String month_pays, int page, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.createFiltrateParams(down_pays, month_pays, page);
        HttpEngine.post(params, SelectCarApi.FILTRATE_PAY_URL, callback);
    }
}
