/*
 * Sends the purchase, confirmation, photo upload and status requests. Each request's parameter map
 * is built by a YanBaoApi instance and sent through HttpEngine. Only the confirmation step checks
 * its fields, and only the upload checks the apikey. The buy, ask and show requests are posted
 * with whatever values the caller passes.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.YanBaoApi;
import com.privivo.ttcd_android.api.YanBaoApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.DeviceUtils;
import com.privivo.ttcd_android.utils.HttpEngine;

public class YanBaoActionImpl extends BaseAction implements YanBaoAction {
    private YanBaoApi api = new YanBaoApiImpl();

    @Override
    public void actionBuyYanBao(String apikey, String brand_id, String series_id, String model_id, String prov, String city, String mile, String reg_date, String limit_time, String price, HttpEngine.ResultCallback callback) {
        // No argument is checked before the map is built and posted.
        ArrayMap<String, String> params = api.creditBuyYanBaoParams(apikey, brand_id, series_id, model_id, prov, city, mile, reg_date, limit_time, price);
        HttpEngine.post(params, YanBaoApi.BUY_YAN_BAO_URL, callback);
    }

    @Override
    public void actionConfirmYanBao(String apikey, String name, String id_card,
                                    String mobile, String contact_prov_id, String contact_city_id,
                                    String contact_address, String car_no, String engine_no,
                                    HttpEngine.ResultCallback callback) {
        // 非空判断
        if (checkParams(name, "请输入车主姓名!", null, null, callback))
            return;
        // The checks run in form order and stop at the first failure, so each call reports at most
        // one message.
        if (checkParams(id_card, "请输入身份证号码!", null, null, callback))
            return;
        // Only the mobile number is given a pattern, DeviceUtils.PHONE_REG, together with a second
        // message for a format mismatch.
        if (checkParams(mobile, "请输入手机号码!", DeviceUtils.PHONE_REG, "请输入正确的手机号码!", callback))
            return;
        // Province and city share one message, so the same prompt appears whichever one is
        // missing.
        if (checkParams(contact_prov_id, "请选择地址!", null, null, callback))
            return;
        if (checkParams(contact_city_id, "请选择地址!", null, null, callback))
            return;
        if (checkParams(contact_address, "请填写详细地址!", null, null, callback))
            return;
        if (checkParams(car_no, "请输入车牌号!", null, null, callback))
            return;
        // The apikey itself is not checked in this method.
        if (checkParams(engine_no, "请输入发动机号!", null, null, callback))
            return;

        ArrayMap<String, String> params = api.creditConfirmYanBaoParams(apikey, name, id_card, mobile, contact_prov_id, contact_city_id, contact_address, car_no, engine_no);
        HttpEngine.post(params, YanBaoApi.CONFIRM_YAN_BAO_URL, callback);
    }


    @Override
    public void upFileConfirmYanBaoImg(String apikey, String file_path, int type, HttpEngine.ProgressCallBack callBack) {
        // The upload is the only request here guarded by checkApikey. It passes a login prompt
        // message and the progress callback rather than a result callback.
        if (checkApikey(apikey, "请先登录!", callBack)) return;
        ArrayMap<String, String> params = api.creditConfirmYanBaoImgParams(apikey, file_path, type);
        // The upload goes through HttpEngine.upFile with RequestParams from getParams instead of
        // post, so progress is reported through the ProgressCallBack.
        HttpEngine.upFile(HttpEngine.getParams(params, YanBaoApi.UP_IMG_URL), callBack);
    }

    @Override
    public void actionAskYanBao(String apikey, HttpEngine.ResultCallback callback) {
        // Ask and show post the apikey without checking it.
        ArrayMap<String, String> params = api.creditAskYanBaoParams(apikey);
        HttpEngine.post(params, YanBaoApi.ASK_YAN_BAO_URL, callback);
    }

    @Override
    public void actionShowYanBao(String apikey, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.creditShowYanBaoParams(apikey);
        HttpEngine.post(params, YanBaoApi.SHOW_YAN_BAO_URL, callback);
    }
}
