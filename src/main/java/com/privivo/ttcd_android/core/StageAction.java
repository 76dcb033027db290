package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.utils.HttpEngine;

public interface StageAction {

    void loadStageData(HttpEngine.ResultCallback callback);

    void submitStageParam(String apikey, ArrayMap<String, Object> arrayMap, HttpEngine.ResultCallback callback);

    void getRecentRepay(String apikey, HttpEngine.ResultCallback callback);

    void getAccStatus(String apikey, HttpEngine.ResultCallback callback);

    interface NotifyCallback {
        void notifyToast(String message);
    }

    /**
     * 校验参数
     *
     * @param param            所要校验的参数
     * @param origin           校验条件
     * @param notify_msg       定制校验提示信息
     * @param reg              校验类型： 0->姓名
     * @param reg_msg          校验未通过提示信息
     * @param notify_callback  显示通知回调
     * @return                 校验未通过时返回true
     */
    boolean checkParam(String param, String origin, String notify_msg, int reg, String reg_msg, NotifyCallback notify_callback);
}
