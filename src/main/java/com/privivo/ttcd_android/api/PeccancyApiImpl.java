/*
 * Fills the violation-query maps. They are raw ArrayMaps, so type is stored as a boxed Integer
 * while the other values stay text.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class PeccancyApiImpl implements PeccancyApi {

    @Override
    public ArrayMap getProvCity(int type, String code) {
        ArrayMap map = new ArrayMap();
        map.put("type", type);
        map.put("code", code);
        return map;
    }

    @Override
    public ArrayMap getCarRecord(String city, String carno, String engineno, String classno) {
        // The four arguments pass through unchanged, under keys named like the parameters.
        ArrayMap map = new ArrayMap();
        map.put("city", city);
        map.put("carno", carno);
        map.put("engineno", engineno);
        map.put("classno", classno);
        return map;
    }
}
