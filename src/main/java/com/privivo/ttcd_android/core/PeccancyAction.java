package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.entity.PeccCityEntity;
import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 违章模块业务层
 */
public interface PeccancyAction {


    /**
     * 获取全国城市信息
     * @param type 类型
     * @param pid 省份id
     * @param callback 内部执行
     */
    void getProvCity(int type,String pid, HttpEngine.ResultCallback callback);

    /**
     * 获取车辆违章信息
     * @param city_entity 查询城市信息
     * @param city 城市代码
     * @param carno 车牌号
     * @param engineno 发动机号
     * @param classno 车架号
     * @param callback 内部执行
     */
    void getCarRecord(PeccCityEntity city_entity, String city, String carno, String engineno, String classno, HttpEngine.ResultCallback callback);
}
