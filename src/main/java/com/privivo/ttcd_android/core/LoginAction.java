package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 用户模块
 */
public interface LoginAction {


    /**
     * 登陆
     * @param mobile 手机号码
     * @param password 登陆密码
     * @param callback 请求回调
     */
    void login(String mobile, String password, String device_tokens,HttpEngine.ResultCallback callback);


    /**
     * 注销登陆
     * @param apikey 用户唯一标识
     * @param callback  请求回调
     */
    void logout(String apikey,HttpEngine.ResultCallback callback);


    /**
     * 注册用户
     * @param nick_name 用户昵称
     * @param mobile 手机号码
     * @param password 登陆密码
     * @param password_again 再次检查登陆密码
     * @param verify_code 短信验证码
     * @param device_tokens 设备标识
     * @param callback 请求回调
     */
    void register(String nick_name, String mobile, String password,String password_again, String verify_code,String device_tokens,HttpEngine.ResultCallback callback);


    /**
     * 忘记密码
     * @param mobile 用户手机号
     * @param password 设置新密码
     * @param verify_code 短信验证码
     * @param callback 请求回调
     */
    void forgetPassword(String mobile, String password,String verify_code, HttpEngine.ResultCallback callback);


    /**
     * 发送短信验证码
     * @param mobile 手机号码
     * @param verify_type 验证码类型
     * @param callback 请求回调
     */
    void sendSmsCode(String mobile, int verify_type,HttpEngine.ResultCallback callback);


    /**
     * 验证短信验证码
     * @param mobile 手机号码
     * @param verify_code 短信验证码
     * @param verify_type 验证码类型
     * @param callback 请求回调
     */
    void checkSmsCode(String mobile , String verify_code, int verify_type,HttpEngine.ResultCallback callback);


    /**
     * 检查手机号码
     * @param mobile 手机号码
     * @param callback 请求回调
     */
    void checkMobile(String mobile ,HttpEngine.ResultCallback callback);
}
