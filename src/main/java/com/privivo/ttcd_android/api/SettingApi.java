/*
 * Declares the feedback path and the builder for its apikey, content and contact parameters.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface SettingApi {

    // 意见反馈
    String FEEDBACK_URL = "/app.php/rest/loan/feed_back";

    /* 提交信息 */
    ArrayMap<String, String> submitFeedBack(String apikey, String content, String contact);
}
