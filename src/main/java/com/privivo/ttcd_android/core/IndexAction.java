package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

public interface IndexAction {

    /**
     * 验证认证码
     * @param apikey 认证码
     * @param device_tokens 设备标识
     * @param callback 请求回调
     */
    public void verifyApikey(String apikey,String device_tokens, HttpEngine.ResultCallback callback);

    public void loadHome(HttpEngine.ResultCallback callback);
}
