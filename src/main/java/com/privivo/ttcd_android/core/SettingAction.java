/*
 * Declares feedback submission with an apikey, a mobile number, the content and a result callback.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 设置中心：
 * * 反馈信息
 */

public interface SettingAction {
    void submitFeedBack(String apikey, String mobile, String content, HttpEngine.ResultCallback callback);
}
