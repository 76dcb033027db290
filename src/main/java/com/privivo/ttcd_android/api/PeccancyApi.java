/*
 * Declares the paths for the province/city lookup and the vehicle violation-record query, with a
 * builder for each.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface PeccancyApi {

    // 获取省市列表接口
    public static final String PROV_CITY_URL = "/app.php/rest/service/get_juhe_city";

    // 获取获取车辆违章记录接口
    public static final String CHECK_CAR_URL = "/app.php/rest/service/get_juhe_wz";

    ArrayMap<String, String> getProvCity(int type, String code);

    ArrayMap<String, String> getCarRecord(String city, String carno, String engineno, String classno);
}
