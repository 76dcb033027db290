/*
 * Submits user feedback after three ordered checks: the apikey, non-empty content, and then the
 * mobile number against DeviceUtils.PHONE_REG.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.api.SettingApi;
import com.privivo.ttcd_android.api.SettingApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.DeviceUtils;
import com.privivo.ttcd_android.utils.HttpEngine;

public class SettingActionImpl extends BaseAction implements SettingAction {
    private SettingApi setting_api = new SettingApiImpl();

    @Override
    public void submitFeedBack(String apikey, String mobile, String content, HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey, null, callback)) {
            return;
        }

        if (verifyParam(content, "请填写反馈信息!", callback)) {
            return;
        }

        // This check runs after the content check, so missing content is reported before a bad
        // phone number. A true result from any check stops before posting.
        if (regParam(mobile, DeviceUtils.PHONE_REG, "请检查手机号码!", callback)) {
            return;
        }

        // The api method takes content before mobile, the reverse of this method's parameter
        // order.
        HttpEngine.post(setting_api.submitFeedBack(apikey, content, mobile), SettingApi.FEEDBACK_URL, callback);
    }
}
