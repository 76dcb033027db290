/*
 * Lets the user type a contact number and feedback text, shows how much of a 140-character budget
 * is left, and sends both with the stored login key. initView finds the views, initData builds the
 * counter text and the request helpers, and initListener wires the taps and the content watcher.
 * After each edit, afterTextChanged redraws the counter. A submit tap posts the data and closes
 * the screen only when the server answers with return code 10000.
 */
package com.privivo.ttcd_android.ui.mine;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.SettingAction;
import com.privivo.ttcd_android.core.SettingActionImpl;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.view.IndicatorDialog;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private ImageButton back_ib;
	private RelativeLayout back_rl;
	private EditText mobile;
	private EditText content;
	private TextView submit;
	private TextView word_size;

	/**
	 * Character budget for the feedback text: the counter shows this minus the current length, so
	 * 12 typed characters give 128, and more than 140 give a negative number.
	 */
	private int num = 140;
	/**
	 * Resource format with one integer slot, kept so afterTextChanged can reuse it without another
	 * lookup.
	 */
	private String num_format;

	private SettingAction setting_action;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_reapply);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		submit = (TextView) findViewById(R.id.submit_tv);
		mobile = (EditText) findViewById(R.id.feedback_mobile_et);
		content = (EditText) findViewById(R.id.feedback_content_et);
		word_size = (TextView) findViewById(R.id.feedback_num_tv);
		ScreenAdaptive();
	}

	@SuppressWarnings("deprecation")
	private void ScreenAdaptive() {
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.help));
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
		AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
	}

	@Override
	protected void initData() {
		setting_action = new SettingActionImpl();
		// dia is the inherited indicator; submitFeedBack shows it before the request and relies on
		// it being set here.
		dia = new IndicatorDialog(this);
		num_format = getApplicationContext().getString(R.string.feedback_num);
		String format = String.format(num_format, num);
		SpannableString ss = new SpannableString(format);
		// Colors red the text from just after the first 入 up to the last 字, the stretch holding
		// the number. The format must contain both characters with 入 first, or the span range is
		// invalid.
		ss.setSpan(new ForegroundColorSpan(Color.RED),
				format.indexOf("入") + 1, format.lastIndexOf("字"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		word_size.setText(ss);
	}

	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		submit.setOnClickListener(this);
		content.addTextChangedListener(this);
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
		case R.id.submit_tv:
			submitFeedBack();
			break;
		default:
			break;
		}
	}

	private void submitFeedBack() {
		dia.show();
		// Null when no login key is stored; it is passed to the request as is.
		String apikey = getSharedPreferences().getString("apikey", null);// 登录凭证
		String mobile_string = mobile.getText().toString().trim();
		String content_string = content.getText().toString().trim();
		setting_action.submitFeedBack(apikey, mobile_string, content_string,
				new HttpEngine.ResultCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						dia.dismiss();
						// A null result only closes the indicator, with no toast and no
						// navigation.
						if (result != null) {
							// Any other code shows the server's returnMsg and keeps the screen
							// open, so the text is still there to send again.
							if (result.optString("returnCode").equals("10000")) {
								showToast("反馈信息提交成功!", Toast.LENGTH_SHORT);
								finishActivity();
							} else {
								showToast(result.optString("returnMsg", null),
										Toast.LENGTH_SHORT);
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
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Recounts from the whole text each time instead of using the start, before and count
		// values, so pasting and deleting are handled alike.
		int last_size = num - s.length();
		Log.e(getLocalClassName(), "剩余字数-->" + last_size);
		String format = String.format(num_format, last_size);
		SpannableString ss = new SpannableString(format);
		ss.setSpan(new ForegroundColorSpan(Color.RED),
				format.indexOf("入") + 1, format.lastIndexOf("字"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		word_size.setText(ss);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setting_action = null;
	}
}
