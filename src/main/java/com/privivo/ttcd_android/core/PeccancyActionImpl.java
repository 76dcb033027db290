/*
 * Checks query input and sends requests to the server with HttpEngine, using parameter maps built
 * by a PeccancyApi instance. getProvCity passes a type and code straight to the province and city
 * endpoint. getCarRecord first requires a city. When a city entity is given, it then checks the
 * engine and frame numbers against that city's rules before posting to the car check URL.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.PeccancyApi;
import com.privivo.ttcd_android.api.PeccancyApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.entity.PeccCityEntity;
import com.privivo.ttcd_android.utils.HttpEngine;

public class PeccancyActionImpl extends BaseAction implements PeccancyAction {
    private PeccancyApi api = new PeccancyApiImpl();

    @Override
    public void getProvCity(int type, String code, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.getProvCity(type, code);
        HttpEngine.post(params, PeccancyApi.PROV_CITY_URL, callback);
    }

    @Override
    public void getCarRecord(PeccCityEntity city_entity, String city, String carno, String engineno, String classno, HttpEngine.ResultCallback callback) {
        if (checkParams(city, "请选择查询城市!", null, null, callback)) {
            return;
        }

        if (city_entity != null) {
            // An engine flag of "1" makes the engine number required. The entity's engineno then
            // gives how many trailing characters must be typed, and "0" means the whole number.
            // For example, "6" rejects an input of length 5.
            if (city_entity.getEngine().equals("1")) {
                if (!city_entity.getEngineno().equals("0")) {
                    // Integer.valueOf throws NumberFormatException if the entity's count is not
                    // numeric, and engineno must be non-null here.
                    if (engineno.length() != Integer.valueOf(city_entity.getEngineno())) {
                        callback.onError(HttpEngine.PARAMS_ILLEGAL, "请输入发动机号后" + city_entity.getEngineno() + "位");
                        return;
                    }
                } else if (checkParams(engineno, "请输入全部发动机号!", null, null, callback)) {
                    return;
                }
            }

            // Frame numbers follow the same rules as engine numbers, using the classX flag and the
            // classno count.
            if (city_entity.getClassX().equals("1")) {
                if (!city_entity.getClassno().equals("0")) {
                    if (classno.length() != Integer.valueOf(city_entity.getClassno())) {
                        callback.onError(HttpEngine.PARAMS_ILLEGAL, "请输入车架号后" + city_entity.getClassno() + "位");
                        return;
                    }
                } else if (checkParams(classno, "请输入全部车架号!", null, null, callback)) {
                    return;
                }
            }
        }

        // Posting happens only after every check passes. With a null city_entity, only the city is
        // checked.
        HttpEngine.post(api.getCarRecord(city, carno, engineno, classno), PeccancyApi.CHECK_CAR_URL, callback);
    }
}
