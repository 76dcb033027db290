/*
 * Signs a user in with a mobile number and password, and links to the forgot-password and
 * registration screens. initView binds the views and sizes the inputs, and initData prefills the
 * mobile field from the saved "phone" preference. The login tap sends the credentials and
 * AppConfig.DEVICE_TOKEN through LoginAction. A successful reply stores the number, nickname and
 * apikey and closes the screen.
 */
package com.privivo.ttcd_android.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.common.BaseActivityBar;
import com.privivo.ttcd_android.core.LoginAction;
import com.privivo.ttcd_android.core.LoginActionImpl;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.IndicatorDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivityBar implements View.OnClickListener {
	
	private LoginAction login_action;

	private EditText login_mobile, login_pass;
	
	private TextView login, forget_pwd, register, notice;
	private ImageButton back_ib;
	private RelativeLayout back_rl;

	
	@Override
	protected void initListener() {
		login.setOnClickListener(this);
		forget_pwd.setOnClickListener(this);
		register.setOnClickListener(this);
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		dia = new IndicatorDialog(this);
		dia.setText("正在登录...");
		dia.setCanceledOnTouchOutside(false);
		login_action = new LoginActionImpl();
		// Prefills the last saved number; if the "phone" entry is missing, the field is left
		// empty.
		SharedPreferences sp = getSharedPreferences();
		if(sp!=null){
			String mobile = sp.getString("phone", "");
			login_mobile.setText(mobile);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		
		login = (TextView) findViewById(R.id.login);
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		register = (TextView) findViewById(R.id.register);
		notice = (TextView) findViewById(R.id.notice);
		
		login_mobile = (EditText) findViewById(R.id.login_mobile);
		login_pass = (EditText) findViewById(R.id.login_pass);
		
		back_ib = (ImageButton) findViewById(R.id.back_ib);//返回按钮
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);//返回
		ScreenAdaptive();
	}
	private void ScreenAdaptive() {
		//输入框高度适配
		AdaptiveEngine.heightAdaptive(144.0,    login_mobile, login_pass);
		//按钮高度適配
        AdaptiveEngine.heightAdaptive(120.0,login);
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
		case R.id.login:
			login();
			break;
		case R.id.forget_pwd:
			nextActivity(ForgetPasswordActivity.class);
			break;
		case R.id.register:
			nextActivity(RegisterFirstActivity.class);
			break;
		default:
			break;
		}

	}

	/**
	 * Starts the target screen without finishing this one, so pressing back returns to login.
	 */
	private void nextActivity(Class clazz)//方便每个按钮跳转界面
	{
		Intent intent = new Intent(getApplicationContext(), clazz);
		startActivity(intent);
	}

	private void login(){
		notice.setVisibility(View.INVISIBLE);
		dia.show();
		final String mobile_txt = login_mobile.getText().toString().trim();
		final String password_txt = login_pass.getText().toString().trim();
		String device_token = AppConfig.DEVICE_TOKEN;
		login_action.login(mobile_txt, password_txt, device_token, new HttpEngine.ResultCallback() {
			
			@Override
			public void onSuccess(JSONObject result) {
				// The dialog is dismissed first in both callbacks, so it closes whatever the reply
				// is.
				dia.dismiss();
				if (result!=null) {
					try {
						// Only returnCode "10000" counts as success. Unlike optString,
						// getJSONObject throws when returnInfo is missing; the catch then only
						// prints the trace, which leaves the screen open with no toast.
						if (result.optString("returnCode").equals("10000")) {
							JSONObject info = result.getJSONObject("returnInfo");
							String apikey = info.optString("apikey");
							String nickname = info.optString("nickname");
							saveUserInfo(mobile_txt,nickname,apikey);
							showToast("登录成功",Toast.LENGTH_SHORT);
							finishActivity();
						}
						else {
							showToast(result.optString("returnMsg"),Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onError(int error_code, String msg) {
				dia.dismiss();
				showToast(msg,Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		login_action = null;
	}

	
}
