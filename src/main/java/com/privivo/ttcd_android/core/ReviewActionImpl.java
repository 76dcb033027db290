package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.api.ReviewApi;
import com.privivo.ttcd_android.api.ReviewApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class ReviewActionImpl extends BaseAction implements ReviewAction {
    private ReviewApi review = new ReviewApiImpl();

    @Override
    public void actionStatusList(String apikey, String page, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }

        HttpEngine.post(review.createStatusListParams(apikey, page), "/app.php/rest/sale/customer/get_customer_status_list", callback);
    }

    @Override
    public void actionDetails(String apikey, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }

        HttpEngine.post(review.createDetailsParams(apikey), "/app.php/rest/loan/get_loan_status", callback);
    }
}
