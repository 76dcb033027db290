/*
 * Builds the feedback request parameters as a map holding apikey, content and contact, and leaves
 * sending the request to the caller.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class SettingApiImpl implements SettingApi {

    @Override
    public ArrayMap<String, String> submitFeedBack(String apikey, String content, String contact) {
        ArrayMap<String, String> maps = new ArrayMap<String, String>();
        maps.put("apikey", apikey);
        maps.put("content", content);
        maps.put("contact", contact);
        return maps;
    }
}
