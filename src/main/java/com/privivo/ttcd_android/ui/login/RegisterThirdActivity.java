/*
 * Completes registration: the phone number and the "KEY" token come from RegisterSecondActivity,
 * the nickname field is prefilled with the phone, and confirm sends nickname, phone, both
 * passwords, key and device token through LoginAction.register. On returnCode "10000" it saves the
 * returned apikey and nickname, marks the app logged in, finishes the earlier login and register
 * screens through AppManager and then closes itself.
 */
package com.privivo.ttcd_android.ui.login;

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
import com.privivo.ttcd_android.utils.AppManager;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.IndicatorDialog;

import org.json.JSONObject;

/**
 * Description：注册页面
 */
public class RegisterThirdActivity extends BaseActivity implements View
        .OnClickListener {
    /**
     * 比锤back_ib，返回back，提交confirm，title标题；密码两次password，password_again，昵称nick_name
     */
    private ImageButton back_ib;
    private RelativeLayout back;
    private TextView confirm;
    private TextView title;

    private EditText password;
    private EditText password_again;
    private EditText nick_name;

    /**
     * 手机号mobile，登录请求action,
     */
    private String mobile;
    /**
     * The verify_code returned by the SMS check; it is sent unchanged with the registration.
     */
    private String key;
    private LoginAction login_action;

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back.setOnClickListener(this);

        confirm.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mobile = getIntent().getStringExtra("phone");
        key = getIntent().getStringExtra("KEY");

        title.setText(getResources().getString(R.string
                .register));

        // The phone number serves as the default nickname until the user edits it.
        nick_name.setText(mobile);

        login_action = new LoginActionImpl();

        dia = new IndicatorDialog(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register_three);

        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back = (RelativeLayout) findViewById(R.id.back_rl);

        confirm = (TextView) findViewById(R.id.confirm_tv);
        nick_name = (EditText) findViewById(R.id.nick_name_et);

        title = (TextView) findViewById(R.id.title_tv);

        password = (EditText) findViewById(R.id.password_et);
        password_again = (EditText) findViewById(R.id.password_again_et);

        ScreenAdaptive();
    }

    // 自适应
    private void ScreenAdaptive() {

        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight,findViewById
                (R.id.head_title_rl));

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
            case R.id.confirm_tv:
                submitPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 提交注册信息
     */
    private void submitPassword() {
        // Shown before the request, and dismissed in both callbacks.
        dia.show();
        String pwd = password.getText().toString().trim();
        String pwd_again = password_again.getText().toString().trim();
        // The two passwords are not compared here. Both are sent trimmed, together with the
        // nickname, the SMS key and device token.
        login_action.register(nick_name.getText().toString().trim(), mobile, pwd, pwd_again, key, AppConfig
                .DEVICE_TOKEN, new HttpEngine.ResultCallback() {
            // A null result only hides the dialog, with no toast.
            @Override
            public void onSuccess(JSONObject result) {
                dia.dismiss();
                if (null == result)
                    return;
                String return_code = result.optString("returnCode");
                if (return_code.equals("10000")) {
                    JSONObject single = result.optJSONObject("returnInfo");
                    String apikey = single.optString("apikey");
                    String nickname = single.optString("nickname");
                    // Stores the phone, the server's nickname (which may differ from the one
                    // typed) and the apikey.
                    saveUserInfo(mobile, nickname, apikey);

                    showToast("注册成功!", Toast.LENGTH_SHORT);
                    AppConfig.LOGIN_STATUS = true;

                    // 清除之前页面
                    closeOtherActivity();
                    // Runs after closeOtherActivity, so this screen closes last.
                    finishActivity();

                } else {
                    // Passing null as the fallback gives null, not an empty string, when returnMsg
                    // is missing.
                    showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // Network or server failures only show a message, and the user can press confirm
                // again.
                dia.dismiss();
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * 关闭多余的Activity
     */
    private void closeOtherActivity() {
        AppManager manager = AppManager.getAppManager();
        // Names are built from the application package name, so they match these classes only when
        // that name equals the Java package root.
        String two = getPackageName() + ".ui.login.RegisterSecondActivity";
        if (manager.ActvityIsExist(two)) {
            manager.finishActivity(two);
        }
        // Each screen is finished only if AppManager reports it still exists.
        String one = getPackageName() + ".ui.login.RegisterFirstActivity";
        if (manager.ActvityIsExist(one)) {
            manager.finishActivity(one);
        }
        // The login screen is closed too, since registering leaves the user logged in.
        String login = getPackageName() + ".ui.login.LoginActivity";
        if (manager.ActvityIsExist(login)) {
            manager.finishActivity(login);
        }
    }

}
