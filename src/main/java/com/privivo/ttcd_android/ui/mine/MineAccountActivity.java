/*
 * Shows the stored phone number and opens the email-binding or pay-password screens, while the
 * back button and the back bar both close it. Views are found in initView, filled in initData and
 * wired in initListener.
 */
package com.privivo.ttcd_android.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;

public class MineAccountActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton back_ib;
	private RelativeLayout back_rl;
	private TextView mobile;
	private RelativeLayout email;
	private RelativeLayout pay_password;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mine_account);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		email = (RelativeLayout) findViewById(R.id.email_address_rl);
		mobile = (TextView) findViewById(R.id.user_mobile_tv);
		pay_password = (RelativeLayout) findViewById(R.id.pwd_setting_rl);
		ScreenAdaptive();
	}

	@Override
	protected void initData() {
		// The dashed placeholder shows when no phone entry is stored in the shared preferences.
		String phone = getSharedPreferences().getString("phone", "--- ---- ----");
		mobile.setText(phone);
	}

	@SuppressWarnings("deprecation")
	private void ScreenAdaptive() {
		AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.mine_account_info));
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
	}

	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		email.setOnClickListener(this);
		pay_password.setOnClickListener(this);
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
		case R.id.email_address_rl:
			// The email and password screens open on top of this one, which is not finished, so
			// going back returns here.
			Intent email = new Intent(getApplicationContext(), BindEmailActivity.class);
			startActivity(email);
			break;
		case R.id.pwd_setting_rl:
			Intent pwd = new Intent(getApplicationContext(), SetPayPwdActivity.class);
			startActivity(pwd);
			break;
		default:
			break;
		}
	}
}
