/*
 * Runs the review queries by guarding on the apikey with the inherited checkApikey and then
 * posting parameters built by a ReviewApi instance to the matching endpoint.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.api.ReviewApi;
import com.privivo.ttcd_android.api.ReviewApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class ReviewActionImpl extends BaseAction implements ReviewAction {
    private ReviewApi review = new ReviewApiImpl();

    @Override
    public void actionStatusList(String apikey, String page, HttpEngine.ResultCallback callback) {
        // A true result ends the call before any request is posted. Both methods share this guard
        // and pass null for its second argument.
        if (checkApikey(apikey, null, callback)) {
            return;
        }

        HttpEngine.post(review.createStatusListParams(apikey, page), ReviewApi.CUSTOM_STATUS_LIST, callback);
    }

    @Override
    public void actionDetails(String apikey, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }

        // This request sends only the apikey, with no page value.
        HttpEngine.post(review.createDetailsParams(apikey), ReviewApi.CUSTOM_DETAILS_LIST_URL, callback);
    }
}
