/*
 * Drives the second registration step: it masks the phone number passed in as "phone", runs a
 * 60-second resend countdown and checks the SMS code the user types in. A background CountTime
 * thread posts one message per second to TimerHandler, which updates the send button on the
 * handler's thread; the volatile isStart flag and the handler field are what the thread shares
 * with the lifecycle callbacks. Submitting sends the code through LoginAction.checkSmsCode, and on
 * success opens RegisterThirdActivity with the phone and the returned verify_code as "KEY".
 * initData reads views found in initView, so initView must run first.
 */
package com.privivo.ttcd_android.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.LoginAction;
import com.privivo.ttcd_android.core.LoginActionImpl;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.DeviceUtils;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Description：输入验证码界面
 */
public class RegisterSecondActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 比锤back_ib，获取验证码send_msg，返回back，提交submit
     */
    private ImageButton back_ib;
    private TextView send_msg;
    private RelativeLayout back;
    private TextView submit;
    /**
     * title标题，msg_info信息提示，msg_code验证码
     */
    private TextView title;
    private TextView msg_info;
    private EditText msg_code;
    /**
     * mobile电话，登录请求action,提交标志
     */
    private String mobile;
    private LoginAction login_action;
    private boolean is_submit;
    private String msg_notice;

    /**
     * Countdown start in seconds; CountTime posts 60, 59, … down to 0 to the handler.
     */
    private int time = 60;
    /**
     * Cleared in onDestroy; the counter thread checks it for null before posting, so a destroyed
     * screen gets no more ticks.
     */
    private Handler handler = null;

    /**
     * Written on the UI thread (onStop, onDestroy, the send-error callback and CountTime itself)
     * and read by the counter loop; volatile makes a clear visible so the loop ends within about a
     * second.
     */
    private volatile boolean isStart = false;
    private Thread count_thread;

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back.setOnClickListener(this);

        send_msg.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts unlocked so the first submit goes through.
        is_submit = false;

        // Built here with the default Handler constructor, so ticks are handled on the looper of
        // the thread that runs initData.
        handler = new TimerHandler(this, send_msg);

        mobile = getIntent().getStringExtra("phone");

        title.setText(getResources().getString(R.string.register));
        msg_notice = "验证码会以短信的方式通知到您%s****%s的手机上，请注意查收并及时输入";
        // Needs a phone string of at least 11 characters; for example, "12345678901" shows as
        // "123****8901".
        msg_notice = String.format(msg_notice, mobile.substring(0, 3), mobile.substring(7, 11));
        msg_info.setText(msg_notice);


        // 　打开定时器
        startTime();

        // Created before any callback can call dia.dismiss().
        dia = new IndicatorDialog(this);

        login_action = new LoginActionImpl();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register_two);

        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back = (RelativeLayout) findViewById(R.id.back_rl);
        msg_info = (TextView) findViewById(R.id.msg_info);
        msg_code = (EditText) findViewById(R.id.msg_code_et);
        send_msg = (TextView) findViewById(R.id.send_msg_tv);
        submit = (TextView) findViewById(R.id.submit_tv);
        title = (TextView) findViewById(R.id.title_tv);

        // Runs after the title view is found, because it resizes that view and the header.
        ScreenAdaptive();
    }

    // 自适应
    private void ScreenAdaptive() {

        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
    }

    @Override
    public void onClick(View v) {

        // Both back targets close the screen the same way.
        switch (v.getId()) {
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
            case R.id.submit_tv:
                submitSmsCode();
                break;
            case R.id.send_msg_tv:
                getSmsCode();

                break;
            default:
                break;
        }
    }

    /**
     * 检查验证码，验证码token
     */
    private void submitSmsCode() {
        // Blocks a second request while one is pending. The error callbacks and a null result reset
        // the flag, but success does not, because success moves on to RegisterThirdActivity.
        if (is_submit) {
            showToast("正在提交验证码...", Toast.LENGTH_SHORT);
        } else {
            is_submit = true;

            // The code is sent trimmed; an empty field is not blocked here, so the server decides.
            String sms_code = msg_code.getText().toString().trim();

            login_action.checkSmsCode(mobile, sms_code, 0,
                    new HttpEngine.ResultCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            dia.dismiss();
                            if (null == result) {
                                is_submit = false;
                                return;
                            }
                            String return_code = result.optString("returnCode");
                            // Only returnCode "10000" moves to the next step; any other code shows
                            // the server's returnMsg.
                            if (return_code.equals("10000")) {
                                Intent intent = new Intent(getApplicationContext(), RegisterThirdActivity.class);
                                intent.putExtra("phone", mobile);
                                // Forwards the server's verify_code as "KEY", which
                                // RegisterThirdActivity sends with the registration.
                                intent.putExtra("KEY", result.optJSONObject("returnInfo").optString("verify_code"));
                                startActivity(intent);
                            } else {
                                showToast(result.optString("returnMsg"), Toast.LENGTH_SHORT);
                                is_submit = false;
                            }
                        }

                        @Override
                        public void onError(int error_code, String msg) {
                            dia.dismiss();
                            showToast(msg, Toast.LENGTH_SHORT);
                            is_submit = false;
                        }
                    });
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {

        // The reply only drives toasts; the countdown is started below, independent of this reply.
        login_action.sendSmsCode(mobile, 0, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (null == result)
                    return;
                String return_code = result.optString("returnCode");
                if (return_code.equals("10000")) {
                    showToast("验证码发送成功!", Toast.LENGTH_SHORT);

                } else {
                    showToast(result.optString("returnMsg"), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // Clearing the flag stops a running countdown, and CountTime's final 0 message
                // re-enables the send button.
                isStart = false;
                showToast(msg, Toast.LENGTH_SHORT);

            }
        });

        // 网络已连接时开启倒数计时
        if (AppConfig.isConnect == HttpEngine.NET_ERROR)
            return;
        if (!TextUtils.isEmpty(mobile) || mobile.matches(DeviceUtils.PHONE_REG)) {
            // The countdown begins right after the request is issued, without waiting for the
            // callback.
            startTime();
        }

    }

    /**
     * 停止倒数计时
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown whenever the screen leaves view; nothing restarts it, and the final
        // 0 tick restores the button.
        isStart = false;
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStart = false;

        if (handler != null) {
            // Drops tick messages still queued, so none reach views after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Later callbacks do not reach this field, as they only use the action object they were
        // started from.
        login_action = null;
    }

    /*************************************************************
     * *********************Handler部分**********************
     */

    // handler类
    static class TimerHandler extends Handler {
        /**
         * Weak so a pending tick does not keep a finished activity alive; the TextView is held
         * directly.
         */
        WeakReference<RegisterSecondActivity> mActivity;
        private TextView send_msg;

        public TimerHandler(RegisterSecondActivity activity, TextView tv) {
            mActivity = new WeakReference<RegisterSecondActivity>(activity);
            this.send_msg = tv;
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterSecondActivity activity = mActivity.get();
            if (activity != null) {
                // The message's what field carries the seconds left, e.g. what 42 shows "42秒".
                send_msg.setText(msg.what + "秒");
                // Zero arrives both as the last count and as the closing message, and either one
                // restores the enabled "发送" button.
                if (msg.what == 0) {
                    send_msg.setEnabled(true);
                    send_msg.setTextColor(activity.getResources().getColor(R.color.app_color));
                    send_msg.setText("发送");
                }

            }
        }

    }

    // 线程
    class CountTime implements Runnable {

        @Override
        public void run() {
            // Trace: count 60 posts at once, then each pass sleeps 1s and posts 59 … 0; count then
            // becomes -1 and the loop ends.
            int count = time;
            // 开始记时
            isStart = true;
            while (count != -1 && isStart) {
                // The first pass skips the sleep so the 60 appears immediately.
                if (count != time) {
                    try {
                        // 睡眠1秒
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // handler is read once, as onDestroy may clear it at any moment.
                Handler timer = handler;
                // Rechecked after the sleep because onStop or an error may have cleared isStart
                // meanwhile.
                if (count != -1 && isStart) {
                    if (timer != null) {
                        timer.sendEmptyMessage(count);
                        // count drops only after a post, so while handler is null the loop keeps
                        // sleeping without counting until isStart is cleared.
                        count--;
                    }
                }
            }
            // 发送最后一次消息
            Handler timer = handler;
            // Sent even after an early stop, so the button always ends enabled if the handler
            // still exists.
            if (timer != null) {
                timer.sendEmptyMessage(0);
            }

        }
    }

    private void initSend() {
        send_msg.setEnabled(true);
        send_msg.setTextColor(getResources().getColor(R.color.app_color));
        send_msg.setText(getString(R.string.sms_send));
    }

    private void startTime() {
        // Greyed and disabled until TimerHandler receives a 0 tick.
        send_msg.setEnabled(false);
        send_msg.setTextColor(getResources().getColor(R.color.hint_gray));
        // 用线程来记时，每秒读取一次
        count_thread = new Thread(new CountTime());
        // Each call starts a new thread; all running threads share isStart, so clearing it ends
        // every countdown.
        count_thread.start();
    }
}
