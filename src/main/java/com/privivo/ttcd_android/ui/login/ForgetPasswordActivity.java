/*
 * Lets a user reset a forgotten password using a mobile number, an SMS code and a new password,
 * with a 60-second resend countdown on the SMS button. Tapping the SMS button calls getSmsCode,
 * which requests the code through LoginAction. If the network is not flagged as failed and the
 * number matches DeviceUtils.PHONE_REG, it also starts a CountTime thread that posts the remaining
 * seconds to TimerHandler on the UI thread. The is_start flag is shared between the UI thread and
 * that thread, and clearing it stops the count early. Tapping submit calls submitPassword, which
 * on success saves the returned apikey, sets AppConfig.LOGIN_STATUS and closes the screen.
 */
package com.privivo.ttcd_android.ui.login;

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

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton back_ib;//返回按钮
    private RelativeLayout back;//返回
    private TextView sms_code;//获取短信验证码
    private EditText user_mobile, user_code, user_password;//手机号码、短信验证码、密码
    private TextView submit_pwd;//提交密码按钮
    private TimerHandler handler;//短信验证码倒计时handler
    private LoginAction login_action;//完成获取短信验证码、提交重置密码请求

    /**
     * Set while a reset request is in flight, so further taps on submit only show a toast instead
     * of sending a second request.
     */
    private boolean is_submit;//是否正在提交

    /**
     * Start value of the countdown in seconds; CountTime sends every value from this down to 0, so
     * the button stays disabled for about this many seconds.
     */
    private int time = 60;//短信验证码计时器时长
    /**
     * Volatile because getSmsCode, its error callback and onDestroy write it on the UI thread
     * while the CountTime thread polls it and must see a false value to stop.
     */
    private volatile boolean is_start;//短信验证码计时器是否已经开始计时 true:是

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_password);
        back_ib = (ImageButton) findViewById(R.id.back_ib);//返回按钮
        back = (RelativeLayout) findViewById(R.id.back_rl);//返回
        sms_code = (TextView) findViewById(R.id.sms_code_tv);//获取短信验证码

        user_mobile = (EditText) findViewById(R.id.user_mobile_et);//手机号码
        user_code = (EditText) findViewById(R.id.user_code_et);//短信验证码
        user_password = (EditText) findViewById(R.id.user_password_et);//密码

        submit_pwd = (TextView) findViewById(R.id.submit_info_tv);//提交密码按钮

        ScreenAdaptive();
    }

    private void ScreenAdaptive() {//页面适配
        TextView title = (TextView) findViewById(R.id.title_tv);//标题
        title.setText(getString(R.string.forget_pwd));
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize,
                new TextView[] { title });//标题字号适配
        //标题高度适配
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight,
                new View[] { findViewById(R.id.head_title_rl) });
    }

    @Override
    protected void initData() {
        // The handler is created here on the UI thread, so messages sent from the counting thread
        // are handled on the UI thread, where the button may be changed.
        handler = new TimerHandler(this, sms_code);//创建短信验证码倒计时handler
        dia = new IndicatorDialog(this);//圆环刷新进度条
        dia.setCanceledOnTouchOutside(false);//点击边界area，不消失
        login_action = new LoginActionImpl();//创建登录、退出动作事件实现类实例
    }

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);//返回按钮点击
        back.setOnClickListener(this);//返回
        sms_code.setOnClickListener(this);//获取短信验证码
        submit_pwd.setOnClickListener(this);//提交密码按钮
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl://返回按钮
                finishActivity();
                break;
            case R.id.back_ib://返回
                finishActivity();
                break;
            case R.id.sms_code_tv://获取短信验证码
                String mobile = user_mobile.getText().toString().trim();
                getSmsCode(mobile);
                break;
            case R.id.submit_info_tv://提交密码按钮
                if (is_submit) {
                    showToast("正在提交...", Toast.LENGTH_SHORT);
                } else {
                    String submitMobile = user_mobile.getText().toString().trim();
                    String code = user_code.getText().toString().trim();
                    String password = user_password.getText().toString().trim();
                    // The arguments are reordered here to match submitPassword's (mobile, pwd,
                    // code) order.
                    submitPassword(submitMobile, password, code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks clear is_submit and the dialog, so a failed or rejected request leaves the
     * form ready to submit again; a null result only dismisses the dialog and shows no toast.
     */
    private void submitPassword(final String mobile, final String pwd, String code) {//提交密码
        dia.show();//圆环进度
        is_submit = true;//正在提交
        login_action.forgetPassword(mobile, pwd, code, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                is_submit = false;
                dia.dismiss();

                if (result != null) {
                    // Only returnCode "10000" counts as success; any other code shows the server's
                    // returnMsg and leaves the screen open.
                    if (result.optString("returnCode").equals("10000")) {
                        // The mobile number fills both of the first two saveUserInfo arguments,
                        // where LoginActivity passes the mobile number and the returned nickname.
                        String apikey = result.optJSONObject("returnInfo").optString("apikey");
                        //保存用户信息
                        saveUserInfo(mobile, mobile, apikey);
                        //重置密码成功
                        showToast("重置密码成功!", Toast.LENGTH_SHORT);
                        //标记登陆状态
                        AppConfig.LOGIN_STATUS = true;
                        finishActivity();
                    } else {
                        showToast(result.optString("returnMsg"), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(final int error_code, final String msg) {
                is_submit = false;
                dia.dismiss();
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The SMS request is sent whether or not the checks below pass; only the countdown depends on
     * the network flag and the number check. onError lowers is_start, which ends a running
     * countdown, and CountTime's final message then restores the button.
     */
    public void getSmsCode(final String mobile) {
        is_start = true;//开始验证码计时
        login_action.sendSmsCode(mobile, 1, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                if (result != null) {
                    if (result.optString("returnCode").equals("10000")) {
                        showToast("短信验证码发送成功!", Toast.LENGTH_SHORT);
                    } else {
                        showToast(result.optString("returnMsg"), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(final int error_code, final String msg) {
                is_start = false;//取消验证码计时
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
        //手机号码校验
        if (AppConfig.isConnect != HttpEngine.NET_ERROR) {
            if (!TextUtils.isEmpty(mobile)
                    && mobile.matches(DeviceUtils.PHONE_REG)) {
                startTime();//启动获取短信验证码计时器
            }
        }
    }

    private void startTime() {
        // The button is disabled and greyed before the thread starts, so repeat taps cannot start
        // a second counter while one runs; TimerHandler re-enables it when it receives 0.
        sms_code.setEnabled(false);
        sms_code.setTextColor(getResources().getColor(R.color.hint_gray));
        Thread count_thread = new Thread(new CountTime());
        count_thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing is_start ends the CountTime loop, and removing queued messages and nulling the
        // handler stops any further updates to this screen's views.
        is_start = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        login_action = null;
    }

    /**
     * Sends the remaining seconds once per second. The first pass skips the sleep, so with time at
     * 60 it sends 60 at once, then 59 a second later, and so on down to 0 at about 60 seconds.
     * count then becomes -1 and the loop ends.
     */
    class CountTime implements Runnable {//短信验证码计时器
        @Override
        public void run() {
            int count = time;
            is_start = true;
            for (; count != -1 && is_start;) {
                if (count != time) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Rechecked after the sleep because onDestroy or an SMS error may have cleared
                // is_start or handler in the meantime. handler is read once, as onDestroy may
                // clear it at any moment.
                TimerHandler timer = handler;
                if (count != -1 && is_start && timer != null) {
                    timer.sendEmptyMessage(count);
                    count--;
                }
            }

            // After the loop, whether it counted down fully or was stopped through is_start, a
            // final 0 restores the button; after a full count 0 is sent twice, and each one resets
            // the button.
            TimerHandler timer = handler;
            if (timer != null) {
                timer.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; messages are ignored once the activity has been collected.
     */
    static class TimerHandler extends Handler {//短信验证码倒计时handler
        WeakReference<ForgetPasswordActivity> mActivity;
        private TextView send_msg;

        public TimerHandler(ForgetPasswordActivity activity, TextView send_msg) {
            mActivity = new WeakReference<ForgetPasswordActivity>(activity);
            this.send_msg = send_msg;
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPasswordActivity activity = mActivity.get();
            if (activity != null) {
                // msg.what carries the seconds left; at 0 the seconds label is set and then at
                // once replaced by the get-SMS-code text, and the button is re-enabled and
                // recolored.
                send_msg.setText(msg.what + "秒");
                if (msg.what == 0) {
                    send_msg.setEnabled(true);
                    send_msg.setTextColor(activity.getResources().getColor(R.color.app_color));
                    send_msg.setText(activity.getApplicationContext().getString(R.string.get_sms_code));
                }
            }
        }
    }
}
