/*
 * Posts the proxy business requests through HttpEngine. actionInfo needs no apikey. actionApply
 * checks the apikey first and sends nothing when checkApikey returns true.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.api.BusinessApi;
import com.privivo.ttcd_android.api.BusinessApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class BusinessActionImpl extends BaseAction implements BusinessAction {
    private BusinessApi api = new BusinessApiImpl();

    @Override
    public void actionInfo(HttpEngine.ResultCallback callback) {
        HttpEngine.post(api.creditInfo(), BusinessApi.PROXY_INFO_URL, callback);
    }

    @Override
    public void actionApply(String apikey, String id_list, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }
        HttpEngine.post(api.creditApply(apikey, id_list), BusinessApi.PROXY_APPLY_URL, callback);
    }
}
