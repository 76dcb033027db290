/*
 * Card-binding requests: the verified user's identity, a card lookup, creating the sign-up order
 * and reporting its result. Each method checks the apikey first and returns without posting when
 * checkApikey returns true. Otherwise BindCardApi turns the arguments into parameters, and
 * HttpEngine posts them to the URL for that step, with the answer going to the callback.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.api.BindCardApi;
import com.privivo.ttcd_android.api.BindCardApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class BindCardActionImpl extends BaseAction implements BindCardAction {

    private BindCardApi bind_card_api = new BindCardApiImpl();

    @Override
    public void getUserInfo(String apikey, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }
        HttpEngine.post(bind_card_api.getUserInfo(apikey), BindCardApi.GET_USER_INFO_URL, callback);
    }

    @Override
    public void getCard(String apikey, String acc_no, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }
        HttpEngine.post(bind_card_api.getCard(apikey, acc_no), BindCardApi.CARD_URL, callback);
    }

    @Override
    public void bindCard(String apikey, String mobile, String acc_no, String acc_name, String acc_id, String order_type, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }
        // The argument order is mobile, acc_no, acc_name, acc_id, order_type. bindFeedBack uses
        // order_type, acc_no, acc_id, acc_name, mobile, data, so each call must stay matched to
        // its own BindCardApi builder.
        HttpEngine.post(bind_card_api.bindCard(apikey, mobile, acc_no, acc_name, acc_id, order_type), BindCardApi.GENERATE_YILIAN_VERIFY_URL, callback);
    }

    @Override
    public void bindFeedBack(String apikey, String order_type, String acc_no, String acc_id, String acc_name, String mobile, String data, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }
        HttpEngine.post(bind_card_api.bindFeedBack(apikey, order_type, acc_no, acc_id, acc_name, mobile, data), BindCardApi.RECEIVE_YILIAN_ORDER_RECORD_URL, callback);
    }
}
