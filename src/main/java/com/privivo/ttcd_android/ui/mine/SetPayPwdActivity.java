/*
 * Lets the user set a payment password after confirming an SMS code. On start it requests a code,
 * disables the code button and starts a background countdown thread that posts each remaining
 * second to a TimerHandler. The handler shows the seconds on the button and re-enables it at zero.
 * Submitting sends the pay password, its confirmation, the SMS code and the login password with
 * the stored apikey, and closes the screen on returnCode "10000". The volatile is_start flag is
 * shared by the UI and countdown threads; onDestroy clears it and the handler so the thread stops
 * posting.
 */
package com.privivo.ttcd_android.ui.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CreditApplyAction;
import com.privivo.ttcd_android.core.CreditApplyActionImpl;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton back_ib;
    private RelativeLayout back_rl;
    private TextView sms_code;         // 获取验证码
    /**
     * Starting value of the countdown in seconds. The thread posts 60, 59 … 0 about one second
     * apart, then posts one more 0 after the loop ends.
     */
    private int time = 60;
    private TimerHandler handler;
    private Thread count_thread;
    /**
     * Written on the UI thread (loadSmsCode, onError, onDestroy) and read by the countdown thread,
     * so volatile makes a stop request visible to the loop.
     */
    private volatile boolean is_start;
    private EditText code;              //验证码编辑框
    private TextView pwd_confirm;         //密码确认
    private EditText pwd;               //登陆密码
    private EditText pay_pwd;           //支付密码
    private EditText pay_again_pwd;     //确认密码
    private CreditApplyAction apply_action;
    private int status;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_set_paypwd);

        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        pwd_confirm = (TextView) findViewById(R.id.pwd_confirm_tv);
        code = (EditText) findViewById(R.id.sms_code_et);
        sms_code = (TextView) findViewById(R.id.sms_code_tv);
        pwd = (EditText) findViewById(R.id.user_password_et);
        pay_pwd = (EditText) findViewById(R.id.pay_pwd_et);
        pay_again_pwd = (EditText) findViewById(R.id.pay_pwd_again_et);

        // Any nonzero "status" extra hides both back controls, so this screen can then only close
        // through a successful submit.
        status = getIntent().getIntExtra("status", 0);
        if (status != 0) {
            back_rl.setVisibility(View.GONE);
            back_ib.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        // Uses sms_code, so it relies on initView having already found the views. The no-argument
        // Handler constructor binds to the looper of the creating thread, which is where
        // handleMessage will run.
        handler = new TimerHandler(this, sms_code);
        apply_action = new CreditApplyActionImpl();
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.set_pay_pwd));
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
        loadSmsCode();
        dia = new IndicatorDialog(this);
        dia.setText("提交中...");
    }

    /* 获取短信验证码 */
    private void loadSmsCode() {
        // The flag is set and the button disabled before the request is sent, so the countdown
        // starts even while the network call is still pending.
        is_start = true;
        startTime();
        String apikey = getSharedPreferences().getString("apikey", null);
        apply_action.creditApplyShow(apikey, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A null response does nothing here, and the countdown keeps running.
                if (response != null) {
                    if (response.optString("returnCode").equals("10000")) {
                        showToast("短信验证码发送成功!", Toast.LENGTH_SHORT);
                    } else {
                        showToast(response.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // Clearing the flag ends the countdown loop early, and the thread's final 0
                // message then re-enables the code button so the user can retry.
                is_start = false;
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });

    }

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        sms_code.setOnClickListener(this);
        pwd_confirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
            case R.id.sms_code_tv:
                loadSmsCode();
                break;
            case R.id.pwd_confirm_tv:
                submitPayPassword();
                break;
        }
    }


    /**
     * 提交支付密码
     */
    private void submitPayPassword() {
        dia.show();
        String apikey = getSharedPreferences().getString("apikey", null);
        // All four fields are trimmed and sent in the order pay password, confirmation, SMS code,
        // login password. No field is checked locally, so the server's returnMsg is the only
        // feedback on bad input.
        apply_action.creditActive(apikey, pay_pwd.getText().toString().trim(), pay_again_pwd.getText().toString().trim(), code.getText().toString().trim(), pwd.getText().toString().trim(), new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The dialog is dismissed before the response is inspected, so it closes even when
                // the response is null.
                dia.dismiss();
                if (response != null) {
                    if (response.optString("returnCode").equals("10000")) {
                        showToast("支付密码设置成功!", Toast.LENGTH_SHORT);
                        finishActivity();
                    } else {
                        showToast(response.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dia.dismiss();
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop at its next check.
        is_start = false;
        if (handler != null) {
            // Removes pending countdown messages so no UI update runs after destroy. Nulling the
            // handler makes the thread's later reads see null and post nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        apply_action = null;
    }


    /**
     * 开启发送验证码
     */
    private void startTime() {
        sms_code.setEnabled(false);
        sms_code.setTextColor(getResources().getColor(R.color.hint_gray));
        count_thread = new Thread(new CountTime());
        count_thread.start();

    }


    class CountTime implements Runnable {
        @Override
        public void run() {
            // The loop counts a local copy, so time stays at 60 for the next countdown.
            int count = time;

            is_start = true;
            while (count != -1 && is_start) {
                // The first pass skips the sleep so the full count appears at once. For example,
                // 60 is shown immediately and 59 one second later.
                if (count != time) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // handler is read once, as onDestroy may clear it at any moment.
                TimerHandler timer = handler;
                // Rechecked after the sleep so a stop during that second posts no further number.
                if (count != -1 && is_start && timer != null) {
                    timer.sendEmptyMessage(count);
                    count--;
                }

            }
            // Runs whether the loop reached -1 or was stopped by the flag, so the button is always
            // reset to its enabled label at the end.
            TimerHandler timer = handler;
            if (timer != null) {
                timer.sendEmptyMessage(0);
            }
        }
    }

    static class TimerHandler extends Handler {
        private TextView send_msg;
        /**
         * Holds the activity weakly so queued messages do not keep a finished activity alive;
         * messages are ignored once it has been collected.
         */
        WeakReference<SetPayPwdActivity> mActivity;

        public TimerHandler(SetPayPwdActivity activity, TextView send_msg) {
            this.mActivity = new WeakReference<>(activity);
            this.send_msg = send_msg;
        }

        @Override
        public void handleMessage(Message msg) {
            SetPayPwdActivity activity = mActivity.get();
            if (activity != null) {

                // The seconds label is written first. A 0 then overrides it with the enabled
                // colour and the original "get code" text.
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
