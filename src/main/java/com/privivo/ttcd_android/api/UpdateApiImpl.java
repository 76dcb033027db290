/*
 * loadServerVersion passes type through under the same key, and downloadFileParams returns a new
 * empty map.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class UpdateApiImpl implements UpdateApi {

    @Override
    public ArrayMap loadServerVersion(String type) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("type", type);
        return map;
    }

    @Override
    public ArrayMap downloadFileParams() {
        // A fresh empty map on each call, so keys one caller adds do not reach the next.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        return map;
    }
}
