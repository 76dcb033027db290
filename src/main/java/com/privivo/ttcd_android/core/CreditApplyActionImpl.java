/*
 * Handles the loan-service flow: checking status, showing and submitting an application,
 * activating with a pay password, and uploading a document image. Parameter maps come from the
 * shared CreditApplyApi field. Most calls post them through HttpEngine.post, while the upload
 * turns them into RequestParams and sends them with HttpEngine.upFile, which takes a progress
 * callback. The inherited BaseAction checks return true on bad input, and the method then returns
 * without sending anything.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.CreditApplyApi;
import com.privivo.ttcd_android.api.CreditApplyApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

import org.xutils.http.RequestParams;

public class CreditApplyActionImpl extends BaseAction implements CreditApplyAction{

    private CreditApplyApi credit_api = new CreditApplyApiImpl();

    @Override
    public void uploadFile(String apikey, String file_path, int type,final HttpEngine.ProgressCallBack callback) {
        if (checkApikey(apikey,null,callback)){
            return;
        }
        if (verifyParam(file_path,"请选择文件!",callback)){
            return;
        }
        ArrayMap<String, String> params = credit_api.uploadFile(apikey,file_path, type);
        // HttpEngine.upFile takes an xUtils RequestParams built from the map and the URL rather
        // than a raw map, which is why this path uses a ProgressCallBack instead of a
        // ResultCallback.
        RequestParams request_params = HttpEngine.getParams(params, CreditApplyApi.UPLOAD_FILE_URL);
        HttpEngine.upFile(request_params,callback);
    }

    @Override
    public void creditApply(String apikey, int apply_type, String work_city, String birth_year, String local_security, String salary, String personal_car, String car_insurance, final HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey,null,callback)){
            return;
        }
        ArrayMap<String, String> params = credit_api.creditApply(apikey, apply_type, work_city, birth_year, local_security, salary, personal_car, car_insurance);
        HttpEngine.post(params, CreditApplyApi.CREDIT_APPLY_URL, callback);
    }

    @Override
    public void creditApplyShow(String apikey, final HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey,null,callback)){
            return;
        }
        ArrayMap<String, String> params =  credit_api.creditApplyShow(apikey);
        HttpEngine.post(params, CreditApplyApi.CREDIT_APPLY_SHOW_URL, callback);
    }

    @Override
    public void getCreditStatus(String apikey, final HttpEngine.ResultCallback callback) {
        if (checkApikey(apikey,null,callback)){
            return;
        }
        ArrayMap<String, String> params = credit_api.getCreditStatus(apikey);
        HttpEngine.post(params, CreditApplyApi.GET_CREDIT_STATUS_URL, callback);
    }

    @Override
    public void creditActive(String apikey, String pay_password, String password_again, String verify_code, String password, final HttpEngine.ResultCallback callback) {

        // Activation has no apikey check. It checks, in order, the login password (6 to 16 letters
        // or digits), a 4-digit SMS code and a 6-digit pay password; for example, "12345" as the
        // pay password fails the pattern.
        if (checkParams(password,"请输入登录密码!","^[A-Za-z0-9]{6,16}$","请输入6~16位登录密码!",callback)){
            return;
        }

        if (checkParams(verify_code,"请输入短信验证码!","^\\d{4}$","请输入4位短信验证码!",callback)){
            return;
        }

        if (checkParams(pay_password,"请输入支付密码!","^\\d{6}$","请输入6位支付密码(必须为整数)",callback)){
            return;
        }
        // The confirmation is compared only after the pay password has passed its checks, and it
        // is never sent: only pay_password goes into the parameters.
        if (!pay_password.equals(password_again)){
            callback.onError(HttpEngine.PARAMS_ILLEGAL, "两次密码不一致!");
            return;
        }

        ArrayMap<String, String> params = credit_api.creditActive(apikey, pay_password, verify_code, password);
        HttpEngine.post(params, CreditApplyApi.CREDIT_APPLY_ACTIVE_URL, callback);
    }

}
