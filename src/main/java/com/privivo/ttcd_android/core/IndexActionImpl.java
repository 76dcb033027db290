/*
 * Verifies a stored apikey together with a device token, and loads the home-page data; both post
 * parameters from the shared IndexApi field to fixed URLs through HttpEngine.post.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.privivo.ttcd_android.api.IndexApi;
import com.privivo.ttcd_android.api.IndexApiImpl;
import com.privivo.ttcd_android.utils.HttpEngine;

public class IndexActionImpl implements IndexAction {

    private IndexApi index_api = new IndexApiImpl();

    @Override
    public void verifyApikey(String apikey, String device_tokens,final HttpEngine.ResultCallback callback) {
        // A null or empty apikey skips the request entirely, and in that case the callback is
        // never called.
        if (!TextUtils.isEmpty(apikey)){
            ArrayMap<String, String> params = index_api.verifyApikey(apikey,device_tokens);
            HttpEngine.post(params, IndexApi.VERIFY_APIKEY_URL, callback);
        }
    }

    @Override
    public void loadHome(final HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = index_api.getHome();
        HttpEngine.post(params,IndexApi.INDEX_HOME_URL,callback);
    }
}
