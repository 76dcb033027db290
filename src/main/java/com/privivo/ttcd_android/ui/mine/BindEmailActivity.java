/*
 * Lets the user type an email address and, once it passes a pattern check, swaps the entry panel
 * for a completion panel. initView binds the views, initData sets the title and opens on the entry
 * panel, and initListener sends every tap to onClick. The panel switches use views bound in
 * initView, so it must run first. Only one of the two panels is visible at a time, and both back
 * controls and the finish label close the screen.
 */
package com.privivo.ttcd_android.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.DeviceUtils;

/**
 * @ClassName: BindEmailActivity
 * @Description: 绑定邮箱
 * 
 */
public class BindEmailActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText email;
	private TextView email_again, bind_email, finish;
	private LinearLayout submit_email; // 输入邮箱的布局
	private LinearLayout finish_email; // 完成布局
	private ImageButton back_ib;

	private RelativeLayout back_rl;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_bind_email);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		submit_email = (LinearLayout) findViewById(R.id.submit_email_ll);
		finish_email = (LinearLayout) findViewById(R.id.finish_email_ll);
		email = (EditText) findViewById(R.id.input_email_et);
		bind_email = (TextView) findViewById(R.id.bind_email_tv);
		email_again = (TextView) findViewById(R.id.send_email_again_tv);
		finish = (TextView) findViewById(R.id.finish_tv);
	}

	/**
	 * Shows the entry panel and hides the completion panel if it is shown, so the two stay
	 * mutually exclusive; setFinishEmail does the reverse.
	 */
	private void setSubmitEmail() {
		if (this.finish_email.getVisibility() == View.VISIBLE)
			this.finish_email.setVisibility(View.GONE);
		this.submit_email.setVisibility(View.VISIBLE);
	}

	private void setFinishEmail() {
		if (this.submit_email.getVisibility() == View.VISIBLE)
			this.submit_email.setVisibility(View.GONE);
		this.finish_email.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.bind_email));
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
		View top = findViewById(R.id.head_title_rl);
		AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, top);
		// The screen starts on the entry panel whatever visibility the layout gives the two
		// panels.
		setSubmitEmail();
	}

	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		bind_email.setOnClickListener(this);
		email_again.setOnClickListener(this);
		finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:
		case R.id.back_rl:
			finishActivity();
			break;
		case R.id.bind_email_tv:
			this.bindEmail();
			break;
		// Going back to the entry panel keeps the typed address, since the field is never cleared.
		case R.id.send_email_again_tv:
			this.setSubmitEmail();
			break;
		case R.id.finish_tv:
			this.finishActivity();
			break;
		default:
			break;
		}
	}

	/** 绑定邮箱 */
	private void bindEmail() {
		// String.matches needs the whole text to fit EMAIL_REG, so leading or trailing spaces make
		// an otherwise valid address fail and show the toast.
		if (this.email.getText().toString().matches(DeviceUtils.EMAIL_REG)) {
			this.setFinishEmail();
		} else {
			this.showToast("请检查邮箱!", Toast.LENGTH_SHORT);
		}
	}

}
