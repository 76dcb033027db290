package com.privivo.ttcd_android.core;

import android.content.Context;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 汽车服务业务层接口
 */
public interface CarServiceAction{

    /**
     * 获取附近车型
     * @param apikey 用户apikey
     * @param longitude 经度
     * @param latitude 纬度
     * @param distance 距离
     * @param callback 响应
     */
    public void getCarAround(String apikey,
                             double longitude,
                             double latitude,
                             String distance,
                             HttpEngine.ResultCallback callback);


    /**
     * 获取当前位置
     */
    public void getLocation(Context context);

    /**
     * 获取计算器一级显示
     * @param callback 响应
     */
    public void getCalculationShow(HttpEngine.ResultCallback callback);

    /**
     * 获取计算器
     * @param car_price 汽车价格(必须)
     * @param down 首付
     * @param periods 贷款期数
     * @param callback 响应
     */
    public void getCalculation(String car_price,
                               String down,
                               String periods,
                               HttpEngine.ResultCallback callback);


    /**
     * 汽车车贷
     * @param city 用户当前城市
     * @param car_keyword 车型关键字
     * @param car_brand 品牌
     * @param car_series 系列
     * @param car_model 车辆规格
     * @param car_repay 月供
     * @param sort 排序
     * @param page 页码
     * @param callback 响应
     */
    public void getCarStore(String city,
                            String car_keyword,
                            String car_brand,
                            String car_series,
                            String car_model,
                            String car_repay,
                            String sort,
                            String page,
                            HttpEngine.ResultCallback callback);


    /**
     * 车险计算保险选项
     * @param callback 响应
     */
    public void getInsuranceOptions(HttpEngine.ResultCallback callback);

    /**
     * 新版计算器
     * @param car_price 汽车价格(必须)
     * @param down 首付
     * @param periods 贷款期数(必须)
     * @param rate 利率(百分数,必须)
     * @param type 类型
     * @param callback 响应
     */
    public void actionCalculationV2(String car_price, String down, String periods, String rate, String type,
                                        final HttpEngine.ResultCallback callback);

}
