/*
 * Declares review queries that take an apikey and report through an HttpEngine result callback.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 评审：
 * * 查询借款的状态
 * * 查询评审状态
 */

public interface ReviewAction {
    void actionStatusList(String apikey, String page, HttpEngine.ResultCallback callback);

    void actionDetails(String apikey, HttpEngine.ResultCallback callback);
}
