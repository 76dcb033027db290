/*
 * Runs the account flows (login, logout, registration, password reset, sending and checking SMS
 * codes, mobile lookup). It checks input locally, then posts parameters from the shared LoginApi
 * field to each flow's URL through HttpEngine.post. The three private helpers wrap the inherited
 * checkParams with a fixed pattern and messages; each returns true when its value is missing or
 * malformed, and the caller then returns without posting. Checks run in order and stop at the
 * first failure.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.LoginApi;
import com.privivo.ttcd_android.api.LoginApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.DeviceUtils;
import com.privivo.ttcd_android.utils.HttpEngine;

public class LoginActionImpl extends BaseAction implements LoginAction {

    private LoginApi login_api = new LoginApiImpl();

    @Override
    public void login(String mobile, String password, String device_tokens,final HttpEngine.ResultCallback callback) {
        if (verifyMobile(mobile,callback)){
            return;
        }
        if (verifyPassword(password,callback)){
            return;
        }
        ArrayMap<String, String> params = login_api.login(mobile, password, device_tokens);
        HttpEngine.post(params, LoginApi.LOGIN_URL, callback);
    }

    @Override
    public void logout(String apikey,final HttpEngine.ResultCallback callback) {
        // Logout sends the apikey without any local check.
        ArrayMap<String, String> params = login_api.logout(apikey);
        HttpEngine.post(params, LoginApi.LOGOUT_URL, callback);
    }

    @Override
    public void register(String nick_name, String mobile, String password, String password_again, String verify_code,String device_tokens, final HttpEngine.ResultCallback callback) {
        if (verifyMobile(mobile,callback)){
            return;
        }

        // Registration compares the two passwords before checking the password format, so a
        // mismatch is reported even when both copies are malformed; the nickname and SMS code are
        // not checked here.
        if (!password.equals(password_again)){
            callback.onError(HttpEngine.PARAMS_ILLEGAL, "两次密码不一致!");
            return;
        }

        if (verifyPassword(password,callback)){
            return;
        }

        ArrayMap<String, String> params = login_api.register(nick_name, mobile, password, verify_code, device_tokens);
        HttpEngine.post(params,LoginApi.REGISTER_URL,callback);
    }

    @Override
    public void forgetPassword(String mobile, String password, String verify_code, final HttpEngine.ResultCallback callback) {
        if (verifyMobile(mobile,callback)){
            return;
        }

        if (verifyPassword(password,callback)){
            return;
        }

        if(verifySmsCode(verify_code,callback)){
            return;
        }

        ArrayMap<String, String> params = login_api.forgetPassword(mobile, password, verify_code);
        HttpEngine.post(params,LoginApi.FORGET_PASSWORD_URL,callback);
    }

    @Override
    public void sendSmsCode(String mobile, int verify_type, final HttpEngine.ResultCallback callback) {
        if (verifyMobile(mobile,callback)){
            return;
        }
        ArrayMap<String, String> params = login_api.sendSmsCode(mobile, verify_type);
        HttpEngine.post(params,LoginApi.SMS_CODE_URL,callback);
    }

    @Override
    public void checkSmsCode(String mobile, String verify_code, int verify_type, final HttpEngine.ResultCallback callback) {
        if (verifyMobile(mobile,callback)){
            return;
        }

        if (verifySmsCode(verify_code,callback)){
            return;
        }

        ArrayMap<String, String> params = login_api.checkSmsCode(mobile, verify_code, verify_type);
        HttpEngine.post(params, LoginApi.VERIFY_SMS_CODE_URL, callback);
    }

    @Override
    public void checkMobile(String mobile,final HttpEngine.ResultCallback callback) {

        if (verifyMobile(mobile,callback)){
            return;
        }

        ArrayMap<String, String> params = login_api.checkMobile(mobile);
        HttpEngine.post(params, LoginApi.IS_REGISTER_URL, callback);

    }

    private boolean verifyMobile(String mobile,HttpEngine.ResultCallback callback){
        // The mobile format comes from DeviceUtils.PHONE_REG rather than a local pattern.
        return checkParams(mobile,"请输入手机号码!",DeviceUtils.PHONE_REG,"请输入正确的手机号码!",callback);
    }

    private boolean verifyPassword(String password,HttpEngine.ResultCallback callback){
        // Accepts 6 to 16 ASCII letters or digits: "abc123" passes, "abc12" is too short and
        // "abc_123" fails on the underscore.
        return checkParams(password,"请输入密码!","^[A-Za-z0-9]{6,16}$","请输入6~16位字母与数字组合密码!",callback);
    }

    private boolean verifySmsCode(String verify_code,HttpEngine.ResultCallback callback){
        // Requires exactly four digits, so "0123" passes while "123" and "12345" fail.
        return checkParams(verify_code,"请输入验证码!","^\\d{4}$","请输入4位验证码!",callback);
    }

}
