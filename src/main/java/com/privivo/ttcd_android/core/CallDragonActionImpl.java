/*
 * Posts the dragon requests. Both methods check the apikey first and return without posting when
 * checkApikey returns true. Otherwise CallDragonApi builds the parameters and HttpEngine sends
 * them to the content URL or the key URL, with the answer going to the callback.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.api.CallDragonApi;
import com.privivo.ttcd_android.api.CallDragonApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class CallDragonActionImpl extends BaseAction implements CallDragonAction {
    private CallDragonApi api = new CallDragonApiImpl();

    @Override
    public void loadDragonContent(String apikey, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }
        HttpEngine.post(api.loadDragonContent(apikey), CallDragonApi.CALLDRAGON_URL, callback);
    }

    @Override
    public void notifyDragon(String apikey, String id, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }
        HttpEngine.post(api.notifyDragon(apikey, id), CallDragonApi.CALLDRAGON_KEY_URL, callback);
    }
}
