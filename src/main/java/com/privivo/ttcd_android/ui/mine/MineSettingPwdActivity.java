/*
 * Lets the user choose between changing the pay password and the login password. Both rows open
 * the same update screen, told apart by a boolean status extra, and the back button and back bar
 * close this one.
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

public class MineSettingPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton back_ib;
	private RelativeLayout back_rl;
	private RelativeLayout login;
	private RelativeLayout pay;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_pwd_setting);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		// ScreenAdaptive only touches the title bar, so running it before the two rows are found
		// is harmless.
		ScreenAdaptive();
		pay = (RelativeLayout) findViewById(R.id.password_pay_rl);
		login = (RelativeLayout) findViewById(R.id.password_login_rl);
	}
	
	@SuppressWarnings("deprecation")
	private void ScreenAdaptive() {
		AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.pwd_setting));
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
	}

	/**
	 * Nothing to load, because this screen has no data of its own.
	 */
	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		pay.setOnClickListener(this);
		login.setOnClickListener(this);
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
		case R.id.password_pay_rl:
			Intent pay = new Intent(getApplicationContext(), MineUpdatePwdActivity.class);
			// true marks the pay password, and the login row sends false to the same screen.
			pay.putExtra("status", true);
			startActivity(pay);
			break;
		case R.id.password_login_rl:
			Intent login = new Intent(getApplicationContext(), MineUpdatePwdActivity.class);
			login.putExtra("status", false);
			startActivity(login);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
