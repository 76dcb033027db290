/*
 * Collects the account-related server paths (login, logout, register, mobile check, SMS code send
 * and check, and password reset) with one builder per action. sendSmsCode and checkSmsCode take
 * verify_type as an int, which the implementation maps to the text code that is sent.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface LoginApi {

    // 登录接口
    String LOGIN_URL = "/app.php/rest/user/login";

    // 注销登录接口
    String LOGOUT_URL = "/app.php/rest/user/logout";

    // 注册接口
    String REGISTER_URL = "/app.php/rest/user/register";

    // 验证用户名接口
    String IS_REGISTER_URL = "/app.php/rest/user/is_registered";

    // 获取验证码
    String SMS_CODE_URL = "/app.php/rest/user/send_verify_code";

    // 验证手机号和验证码
    String VERIFY_SMS_CODE_URL = "/app.php/rest/user/query_verify_code";

    // 忘记密码
    String FORGET_PASSWORD_URL = "/app.php/rest/user/forget_password";

    // 登录
    ArrayMap<String, String> login(String mobile, String password, String device_tokens);

    // 注销登录
    ArrayMap<String, String> logout(String apikey);

    // 注册
    ArrayMap<String, String> register(String nick_name, String mobile, String password, String verify_code, String device_tokens);

    // 验证手机号
    ArrayMap<String, String> checkMobile(String mobile);

    // 获取验证码
    ArrayMap<String, String> sendSmsCode(String mobile, int verify_type);

    // 验证验证码
    ArrayMap<String, String> checkSmsCode(String mobile, String verify_code, int verify_type);

    // 忘记密码
    ArrayMap<String, String> forgetPassword(String mobile, String password, String verify_code);
}
