/*
 * Proxy business requests: load the items on offer, and apply for the items named in id_list.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 业务代办：代办项目、预约办理
 */
public interface BusinessAction {
    void actionInfo(HttpEngine.ResultCallback callback);

    void actionApply(String apikey, String id_list, HttpEngine.ResultCallback callback);
}
