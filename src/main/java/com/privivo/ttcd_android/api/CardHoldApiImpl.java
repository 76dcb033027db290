/*
 * Builds the request parameter maps for card operations: unbinding a card, listing held cards,
 * setting the default card and collecting a payment. Each method allocates a fresh ArrayMap, puts
 * its arguments under fixed server key names and returns it, keeping no state between calls.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class CardHoldApiImpl implements CardHoldApi {
    @Override
    public ArrayMap unBindCard(String apikey, String acc_no) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("apikey", apikey);
        maps.put("acc_no", acc_no);
        return maps;
    }

    @Override
    public ArrayMap getCardHold(String apikey) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("apikey", apikey);
        return maps;
    }

    /**
     * Uses the same two keys as unBindCard, so the two resulting maps cannot be told apart by
     * content.
     */
    @Override
    public ArrayMap setDefaultCard(String apikey, String acc_no) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("apikey", apikey);
        maps.put("acc_no", acc_no);
        return maps;
    }

    /**
     * amount is passed through as text and is not parsed or checked here.
     */
    @Override
    public ArrayMap gather(String apikey, String order_id, String order_type, String amount, String acc_no) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        map.put("order_id", order_id);
        map.put("order_type", order_type);
        map.put("amount", amount);
        map.put("acc_no", acc_no);
        return map;
    }
}
