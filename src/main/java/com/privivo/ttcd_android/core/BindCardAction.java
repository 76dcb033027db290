package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 绑卡业务接口
 */
public interface BindCardAction {

    /**获取已认证用户的姓名和身份证号**/
    void getUserInfo(String apikey, HttpEngine.ResultCallback callback);

    /**查询银行卡的银行名称和卡类型**/
    void getCard(String apikey, String acc_no, HttpEngine.ResultCallback callback);

    /**生成易联签约订单**/
    void bindCard(String apikey, String mobile, String acc_no, String acc_name, String acc_id, String order_type, HttpEngine.ResultCallback callback);

    /**签约结果反馈给服务器**/
    void bindFeedBack(String apikey, String order_type, String acc_no, String acc_id, String acc_name, String mobile, String data, HttpEngine.ResultCallback callback);
}
