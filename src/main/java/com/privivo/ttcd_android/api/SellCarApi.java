/*
 * Declares two path constants and one method that takes no arguments and returns nothing.
 */
package com.privivo.ttcd_android.api;

public interface SellCarApi {


    //上传卖车信息接口
    String UPLOAD_INFORMATION_URL = "";

    //获得车辆信息接口
    String GET_CAR_INFO_URL = "";

    void creditUpParams();
}
