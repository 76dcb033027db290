package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 地区：
 * * 获取省市列表 getProvince
 */
public interface AddressAction {
    /**
     * parent_id为null时获取省级列表，否则获取该省的城市
     */
    void actionGetProvince(String parent_id, HttpEngine.ResultCallback callback);
}
