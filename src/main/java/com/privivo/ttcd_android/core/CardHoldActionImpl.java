/*
 * Sends bank-card requests for the signed-in user: listing bound cards, unbinding a card, choosing
 * a default card and collecting a repayment. Unbinding, listing and setting the default first run
 * the inherited apikey check and return without posting when it fails, while gather goes straight
 * to the shared CardHoldApi builder. Each method posts its parameter map to a fixed URL through
 * HttpEngine.post, and the results come back through the callback.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.CardHoldApi;
import com.privivo.ttcd_android.api.CardHoldApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class CardHoldActionImpl extends BaseAction implements CardHoldAction {

    private CardHoldApi card_hold_api = new CardHoldApiImpl();

    @Override
    public void unBindCard(String apikey, String acc_no, final HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey,null,callback)){
            return;
        }
        // Only the apikey is checked; acc_no reaches the builder as given, even when empty.
        ArrayMap<String, String> params = card_hold_api.unBindCard(apikey, acc_no);
        HttpEngine.post(params, CardHoldApi.YILIAN_UNVERIFY_URL, callback);
    }

    @Override
    public void getCardHold(String apikey, final HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey,null,callback)){
            return;
        }
        ArrayMap<String, String> params = card_hold_api.getCardHold(apikey);
        HttpEngine.post(params,CardHoldApi.GET_YILIAN_VERIFY_URL,callback);
    }

    @Override
    public void setDefaultCard(String apikey, String acc_no, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey,null,callback)){
            return;
        }
        ArrayMap<String, String> params = card_hold_api.setDefaultCard(apikey, acc_no);
        HttpEngine.post(params,CardHoldApi.DEFAULT_CARD_URL,callback);
    }

    @Override
    public void gather(String apikey, String order_id, String order_type, String amount, String acc_no, final HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = card_hold_api.gather(apikey, order_id, order_type, amount, acc_no);
        HttpEngine.post(params, CardHoldApi.GATHER_URL, callback);
    }
}
