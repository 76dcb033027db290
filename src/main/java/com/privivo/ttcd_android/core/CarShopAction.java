package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 车店接口
 */
public interface CarShopAction {

    /*------------------------------------------------------普通车店----------------------------------------------------------*/
    /**
     * 加载车店首页
     * @param page 当前页面
     * @param callback 执行接口回调
     */
    void loadFront(int page, HttpEngine.ResultCallback callback);

    /**
     * 加载车店详情
     * @param car_id 车辆id
     * @param callback 执行接口回调
     */
    void loadDetails(String car_id, HttpEngine.ResultCallback callback);

    /*------------------------------------------------------我的收藏----------------------------------------------------------*/
    /**
     * 加入收藏
     * @param apikey 用户标识
     * @param car_id 车辆ID
     * @param callback 执行接口回调
     */
    void addCollect(String apikey, String car_id, HttpEngine.ResultCallback callback);

    /**
     * 删除收藏
     * @param apikey 用户标识
     * @param collection_id 收藏ID
     * @param callback 执行接口回调
     */
    void delCollect(String apikey, String collection_id, HttpEngine.ResultCallback callback);

    /**
     * 获取收藏列表
     * @param apikey 用户标识
     * @param callback 执行接口回调
     */
    void listCollect(String apikey, HttpEngine.ResultCallback callback);

    /**
     * 检测收藏状态
     * @param apikey 用户标识
     * @param car_id 车辆ID
     * @param callback 执行接口回调
     */
    void checkCollect(String apikey, String car_id, HttpEngine.ResultCallback callback);
}
