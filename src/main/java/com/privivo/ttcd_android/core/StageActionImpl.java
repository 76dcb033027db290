/*
 * Loads and submits staging loan data by posting StageApi-built parameters through HttpEngine. It
 * also checks form fields and reports problems as toasts through a NotifyCallback.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.privivo.ttcd_android.api.StageApi;
import com.privivo.ttcd_android.api.StageApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class StageActionImpl extends BaseAction implements StageAction {
    private StageApi stage_api = new StageApiImpl();

    @Override
    public void loadStageData(HttpEngine.ResultCallback callback) {
        HttpEngine.post(stage_api.loadStageData(), StageApi.LOAN_LIST_URL, callback);
    }

    @Override
    public void submitStageParam(String apikey, ArrayMap<String, Object> arrayMap, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }

        // The apikey is written into the caller's own map, so the map passed in is changed. This
        // only happens after checkApikey passes.
        arrayMap.put("apikey", apikey);

        HttpEngine.post(stage_api.submitStageParam(arrayMap), StageApi.STAGING_LOAN_APPLY_URL, callback);
    }

    @Override
    public void getRecentRepay(String apikey, HttpEngine.ResultCallback callback) {
        // This query and getAccStatus post without any apikey check, unlike submitStageParam.
        HttpEngine.post(stage_api.getRecentRepay(apikey), StageApi.RECENT_REPAY_URL, callback);
    }

    @Override
    public void getAccStatus(String apikey, HttpEngine.ResultCallback callback) {
        HttpEngine.post(stage_api.getAccStatus(apikey), StageApi.GET_ACCOUNT_STATUS, callback);
    }

    @Override
    public boolean checkParam(String param, String origin, String notify_msg, int reg, String reg_msg, StageAction.NotifyCallback notify_callback) {
        // A param equal to origin fails with notify_msg. The param must be non-null, because
        // equals is called on it.
        if (param.equals(origin)) {
            notify_callback.notifyToast(notify_msg);
            return true;
        }

        // With no pattern type (-1) or no reg_msg, the check passes as soon as the param differs
        // from origin.
        if (reg == -1 || reg_msg == null) {
            return false;
        }

        // Empty input is reported with notify_msg, not reg_msg.
        if (TextUtils.isEmpty(param)) {
            notify_callback.notifyToast(notify_msg);
            return true;
        }

        String reg_s = null;
        // Only type 0 has a pattern: 2 to 5 characters from U+4E00 to U+9FA5 or spaces. For
        // example, "张三" passes and "Tom" fails. Any other type leaves reg_s null.
        switch (reg) {
            case 0:
                reg_s = "^[\\u4e00-\\u9fa5 ]{2,5}$";
                break;
        }

        // A mismatch shows reg_msg and returns true, meaning the check failed.
        if (!param.matches(reg_s)) {
            notify_callback.notifyToast(reg_msg);
            return true;
        } else {
            return false;
        }
    }
}
