package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 用户卡片业务接口
 */
public interface CardHoldAction {

    /**
     * 获取用户绑定卡片
     *
     * @param apikey   用户接口认证码
     * @param callback 执行回调
     */
    void getCardHold(String apikey, HttpEngine.ResultCallback callback);

    /**
     * 认证解绑银行卡
     *
     * @param apikey  用户接口认证码
     * @param acc_no  银行卡号
     * @param callback 执行回调
     */
    void unBindCard(String apikey, String acc_no, HttpEngine.ResultCallback callback);

    /**
     * 用于处理自动还款
     *
     * @param apikey        用户接口认证码
     * @param order_id      订单ID
     * @param order_type    订单类型
     * @param amount        交易金额
     * @param acc_no        银行卡号
     * @param callback      执行回调
     */
    void gather(String apikey, String order_id,String order_type,String amount, String acc_no, HttpEngine.ResultCallback callback);


    /**
     * 设置默认银行卡
     * @param apikey 用户接口认证码
     * @param acc_no 银行卡号
     * @param callback 执行回调
     */
    void setDefaultCard(String apikey,String acc_no,HttpEngine.ResultCallback callback);
}
