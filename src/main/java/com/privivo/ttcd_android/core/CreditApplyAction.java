package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 贷款屋申请接口
 */
public interface CreditApplyAction {

    /**
     * 获取贷款屋状态
     * @param apikey 用户apikey
     * @param callback 响应
     */
    void getCreditStatus(String apikey, HttpEngine.ResultCallback callback);

    /**
     * 贷款屋开通
     * @param apikey 用户apikey
     * @param pay_password 支付密码
     * @param password_again 确认支付密码
     * @param verify_code 验证码
     * @param password 登录密码
     * @param callback 响应
     */
    void creditActive(String apikey,
                      String pay_password,
                      String password_again,
                      String verify_code,
                      String password,
                      HttpEngine.ResultCallback callback);

    /**
     * 贷款屋申请第一级显示
     * @param apikey 用户apikey
     * @param callback 响应
     */
    void creditApplyShow(String apikey, HttpEngine.ResultCallback callback);
    
    /**
     * 贷款开通申请
     * @param apikey 用户apikey
     * @param apply_type 申请类型
     * @param work_city 工作城市
     * @param birth_year 出生年
     * @param local_security 状态
     * @param salary 月收入
     * @param personal_car 名下车辆
     * @param car_insurance 车辆保险
     * @param callback 响应
     */
    void creditApply(String apikey,
                     int apply_type,
                     String work_city,
                     String birth_year,
                     String local_security,
                     String salary,
                     String personal_car,
                     String car_insurance,
                     HttpEngine.ResultCallback callback);

    /**
     * 上传图片
     * @param apikey 用户apikey
     * @param file_path 文件路径
     * @param type 类型
     * @param callback 上传进度回调
     */
    void uploadFile(String apikey, String file_path, int type, HttpEngine.ProgressCallBack callback);

}
