/*
 * Runs one payment through the Payeco plugin and reports each outcome to a caller-supplied
 * WeakHandler. The report is a Message whose Bundle holds an int under CODE and a string under
 * MESSAGE. pay parses the server's order response. When RetCode is "0000" it strips RetCode and
 * RetMsg and hands the rest to the plugin, whose callback posts PAY_ERROR or PAY_BACK_SUCCESS; any
 * other RetCode posts PAY_BACK_FAIL. sendToServer forwards a result string to the bind-card
 * feedback call and posts PAY_SEND_SERVER. All members are static, so calls share no state.
 */
package com.privivo.ttcd_android.model;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.payeco.android.plugin.PayecoPluginPayCallBack;
import com.payeco.android.plugin.PayecoPluginPayIn;
import com.privivo.ttcd_android.common.BaseApp;
import com.privivo.ttcd_android.core.BindCardAction;
import com.privivo.ttcd_android.core.BindCardActionImpl;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.WeakHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentModel {
    /**
     * These values go under CODE so the handler can branch on them; PAY_SEND_SERVER is posted for
     * both a successful and a failed server call.
     */
    public static final int PAY_BACK_FAIL = 0;// 支付失败
    public static final int PAY_BACK_SUCCESS = 1;// 支付成功

    public static final int PAY_ERROR = 2;// 支付出现异常
    public static final int PAY_SEND_SERVER = 3;// 支付回调通知服务器

    public static String PAY_NOTIFY_SERVER_STATE = "HXRZ0000";
    /**
     * Sent as the MESSAGE text when the feedback call fails, which is the only way a receiver can
     * tell that failure from a success that shares the same code.
     */
    public static String PAY_NOTIFY_SERVER_FAIL = "fail";

    public static String MESSAGE = "error_msg";
    public static String CODE = "code";


    private static void sendMessage(WeakHandler handler, int code, String msg) {
        Message message = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putInt(CODE, code);
        b.putString(MESSAGE, msg);

        message.setData(b);
        handler.sendMessage(message);
    }

    /* 支付处理 */
    public static void pay(final AppCompatActivity activity, final WeakHandler handler, String result) {
        // Any exception here, such as malformed JSON in result, is only printed, so the handler
        // gets no message at all.
        try {
            JSONObject jsonResp = new JSONObject(result);
            com.privivo.ttcd_android.utils.Log.i("PaymentModel",JSON.toJSONString(jsonResp));
            if (jsonResp.has("RetCode") && ("0000".equals(jsonResp.getString("RetCode")))) {
                // Only the remaining order fields go into upPay.Req.
                jsonResp.remove("RetCode");
                jsonResp.remove("RetMsg");
                String upPayReqString = jsonResp.toString();
                //打开来自于支付中心的界面, 需要提供三个参数：
                Map<String, Object> param = new HashMap<>();
                param.put("Environment", "01");//00，测试环境；01，生产环境
                param.put("upPay.Req", upPayReqString);
                param.put("thePackageName", BaseApp.getInstance().getPackageName());
                PayecoPluginPayIn.doPay(activity, param, new PayecoPluginPayCallBack() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void callBack(String resultMsg,
                                         String errCode, String errMsg) {

                        // A non-null errCode counts as an error even if resultMsg is set, and the
                        // handler receives errMsg, not errCode.
                        if (errCode != null) {//支付发生异常
                            com.privivo.ttcd_android.utils.Log.e("test", "errCode:" + errCode);
                            com.privivo.ttcd_android.utils.Log.e("test", "errMsg:" + errMsg);
                            //注意此处是payecoplugin的处理方式
                            String msg = String.format("发生异常，错误码：%s，错误描述：%s", errCode,
                                    errMsg);
                            if (handler != null) {
                                sendMessage(handler, PAY_ERROR, errMsg);
                            }
                        } else {
                            //resultMsg 支付操作结果，通知商户信息，商户需要将通知信息返回给字注册或绑卡接口
                            com.privivo.ttcd_android.utils.Log.i("PaymentModel", "通知商户信息-->" + resultMsg);
                            if (handler != null) {
                                sendMessage(handler, PAY_BACK_SUCCESS, resultMsg);
                            }
                        }
                    }
                });
            } else {
                if (handler != null) {
                    // optString yields an empty string when RetMsg is absent.
                    sendMessage(handler, PAY_BACK_FAIL, jsonResp.optString("RetMsg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //将支付回调信息发送至后台服务器
    public static void sendToServer(final WeakHandler handler, String apikey, final String order_type, String mobile, String acc_no, String acc_id, String acc_name, String data) {
        BindCardAction bind_card_action = new BindCardActionImpl();
        // mobile is passed after acc_name here, not in the order of this method's own parameters.
        bind_card_action.bindFeedBack(apikey, order_type, acc_no, acc_id, acc_name, mobile, data, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null result posts nothing, so the handler never hears back for that call.
                if (result != null) {
                    com.privivo.ttcd_android.utils.Log.i("PaymentModel", result.toString());
                    if (handler != null) {
                        sendMessage(handler, PAY_SEND_SERVER, result.toString());
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                if (handler != null) {
                    sendMessage(handler, PAY_SEND_SERVER, PAY_NOTIFY_SERVER_FAIL);
                }
            }
        });
    }
}
