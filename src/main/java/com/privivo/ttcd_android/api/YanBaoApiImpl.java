/*
 * Builds the yan bao parameter maps, each a new ArrayMap per call, with keys named after the
 * parameters. The buy and confirm maps pass through ten and nine strings. The image map adds fixed
 * upload fields, and the ask and show maps hold only apikey and are typed String to String.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class YanBaoApiImpl implements YanBaoApi {

    @Override
    public ArrayMap creditBuyYanBaoParams(String apikey, String brand_id, String series_id, String model_id,
                                                          String prov_id, String city_id, String mile, String time, String limit_time,
                                                          String money) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        map.put("brand_id", brand_id);
        map.put("series_id", series_id);
        map.put("model_id", model_id);
        map.put("prov_id", prov_id);
        map.put("city_id", city_id);
        map.put("mile", mile);
        map.put("time", time);
        map.put("limit_time", limit_time);
        // money, mile and the time fields pass through as text formatted by the caller; nothing is
        // parsed or checked here.
        map.put("money", money);
        return map;
    }

    @Override
    public ArrayMap creditConfirmYanBaoParams(String apikey, String name, String id_card, String mobile, String contact_prov_id,
                                                              String contact_city_id,
                                                              String contact_address, String car_id, String engine_id) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        map.put("name", name);
        map.put("id_card", id_card);
        map.put("mobile", mobile);
        map.put("contact_prov_id", contact_prov_id);
        map.put("contact_city_id", contact_city_id);
        // contact_address goes in as given, alongside the separate province and city ids.
        map.put("contact_address", contact_address);
        map.put("car_id", car_id);
        map.put("engine_id", engine_id);
        return map;
    }

    @Override
    public ArrayMap creditConfirmYanBaoImgParams(String apikey, String img, int pos) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        // The image path goes under file, and file_name is the literal image, not file as in the
        // credit and loan upload builders.
        map.put("file", img);
        map.put("file_name", "image");
        // pos + "" turns the position into text, for example 3 becomes "3", which is sent under
        // type.
        map.put("type", pos + "");
        return map;
    }

    @Override
    public ArrayMap creditAskYanBaoParams(String apikey) {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("apikey", apikey);
        return map;
    }

    @Override
    public ArrayMap creditShowYanBaoParams(String apikey) {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("apikey", apikey);
        return map;
    }
}
