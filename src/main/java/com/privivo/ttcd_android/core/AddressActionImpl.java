/*
 * Requests the province list, or the cities under parent_id. AddressApi builds the parameters and
 * HttpEngine posts them, answering through the callback. Unlike the account requests, there is no
 * apikey check first.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.AddressApi;
import com.privivo.ttcd_android.api.AddressApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class AddressActionImpl extends BaseAction implements AddressAction {
    private AddressApi api = new AddressApiImpl();

    @Override
    public void actionGetProvince(String parent_id, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.creditGetProvinceParams(parent_id);
        HttpEngine.post(params, AddressApi.GET_PROVINCE_URL, callback);
    }
}
