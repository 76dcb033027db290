/*
 * Builds the review request maps: the status list pairs apikey with a page number kept as text,
 * and the details map carries only apikey.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class ReviewApiImpl implements ReviewApi {

    @Override
    // 创建客户审核状态列表接口参数
    public ArrayMap createStatusListParams(String apikey, String page) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        map.put("page", page);
        return map;
    }

    // 创建客户审核详情列表接口参数
    @Override
    public ArrayMap createDetailsParams(String apikey) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        return map;
    }
}
