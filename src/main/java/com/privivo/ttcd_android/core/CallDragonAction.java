/*
 * Two requests for the dragon service: load its content, and notify it with an id.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 召唤神龙：加载神龙信息、通知神龙
 */
public interface CallDragonAction {

    void loadDragonContent(String apikey, HttpEngine.ResultCallback callback);

    void notifyDragon(String apikey, String id, HttpEngine.ResultCallback callback);
}
