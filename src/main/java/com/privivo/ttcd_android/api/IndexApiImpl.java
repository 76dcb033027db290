/*
 * Builds the index maps: verifyApikey pairs the key with the device tokens, and getHome returns a
 * new empty map.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class IndexApiImpl implements IndexApi {

    @Override
    public ArrayMap verifyApikey(String apikey, String device_tokens) {
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        maps.put("apikey", apikey);
        maps.put("device_tokens", device_tokens);
        return maps;
    }

    @Override
    public ArrayMap getHome() {
        // Has no inputs, but returns a new instance on each call, so keys a caller adds do not
        // carry into later calls.
        ArrayMap<String, Object> maps = new ArrayMap<String, Object>();
        return maps;
    }
}
