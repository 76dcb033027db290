/*
 * Posts community requests, the article list page and a praise toggle, by building parameters with
 * the shared CommunityApi field and sending them to fixed URLs through HttpEngine.post. No
 * argument is checked locally, so the page and target values reach the server unchanged.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.CommunityApi;
import com.privivo.ttcd_android.api.CommunityApiImpl;
import com.privivo.ttcd_android.utils.HttpEngine;

public class CommunityActionImpl implements CommunityAction {

    private CommunityApi api = new CommunityApiImpl();

    @Override
    public void loadListData(String apikey, String page, final HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.createListParams(apikey, page);
        HttpEngine.post(params,CommunityApi.ARTICLE_LIST_URL,callback);
    }

    @Override
    public void loadPraiseData(String apikey, String article_id, String target, final HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.createPraiseParams(apikey, article_id, target);
        HttpEngine.post(params,CommunityApi.PRAISE_URL,callback);
    }

}
