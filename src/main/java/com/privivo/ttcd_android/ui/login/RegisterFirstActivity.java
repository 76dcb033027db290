/*
 * First registration step. It checks the entered number against DeviceUtils.PHONE_REG, asks
 * LoginAction to send an SMS code to it, and on a successful reply opens RegisterSecondActivity
 * with the number in the "phone" extra. initView binds the views and sizes the title bar, initData
 * sets the title and creates the action and the progress dialog, and initListener wires the back
 * and next taps.
 */
package com.privivo.ttcd_android.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.LoginAction;
import com.privivo.ttcd_android.core.LoginActionImpl;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.DeviceUtils;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.IndicatorDialog;

import org.json.JSONObject;

public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back;
	private ImageButton back_ib;
	private TextView next;
	private EditText phone;
	private TextView title;

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.register));
		login_action = new LoginActionImpl();
		dia = new IndicatorDialog(this);
		dia.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);//返回按钮
		back.setOnClickListener(this);//返回
		next.setOnClickListener(this);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register_one);
		back = (RelativeLayout) findViewById(R.id.back_rl);//返回
		back_ib = (ImageButton) findViewById(R.id.back_ib);//返回按钮
		next = (TextView) findViewById(R.id.next_step_tv);
		phone = (EditText) findViewById(R.id.phone_num_et);
		title = (TextView) findViewById(R.id.title_tv);
		ScreenAdaptive();
	}

	private void ScreenAdaptive() {
        //标题字号适配
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize,
				                        new TextView[] { title });
		//标题高度适配
                AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight,
		                                         new View[] { findViewById(R.id.head_title_rl) });
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next_step_tv:
                // A number that fails PHONE_REG is never sent to the server; the user only gets a
                // toast.
                if(phone.getText().toString().trim().matches(DeviceUtils.PHONE_REG)){
					checkMobileIsRegister(phone.getText().toString().trim());
				}else{
					showToast("请输入11位手机号码", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.back_rl:
                finishActivity();
            break;
			case R.id.back_ib:
                finishActivity();
            break;
			default:
				break;
		}
	}

	/**
	 * Sends the SMS code request for the number; the next page opens only on returnCode "10000",
	 * while any other code shows the server's returnMsg and stays on this screen.
	 */
	private void checkMobileIsRegister(final String mobile){
		dia.show();
		login_action.sendSmsCode(mobile, 0, new HttpEngine.ResultCallback() {
			
			@Override
			public void onSuccess(JSONObject result) {
				dia.dismiss();
				if (result!=null) {
					if (result.optString("returnCode").equals("10000")) {
						//短信验证码发送成功
						showToast("短信验证码发送成功!",Toast.LENGTH_SHORT);

						nextPage(mobile);
					}
					else {
						showToast(result.optString("returnMsg"),Toast.LENGTH_SHORT);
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

	/**
	 * This screen is not finished, so pressing back from the second step returns here with the
	 * number still entered.
	 */
	private void nextPage(String mobile) {
			Intent intent = new Intent(getApplicationContext(),RegisterSecondActivity.class);
			intent.putExtra("phone", mobile);
			startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
	}


	private LoginAction login_action;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		next = null;
		login_action = null;
	}

}
