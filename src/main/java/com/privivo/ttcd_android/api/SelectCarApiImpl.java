/*
 * Builds the payment filter map using String values only.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class SelectCarApiImpl implements SelectCarApi {

    // 创建车贷列表接口参数
    @Override
    public ArrayMap<String, String> createFiltrateParams(String down_pay, String month_pay, int page) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("down_pay", down_pay);
        map.put("month_pay", month_pay);
        // page + "" turns the int into text, for example 2 becomes "2", so the map stays
        // ArrayMap<String, String>.
        map.put("page", page + "");
        return map;
    }

}
