/*
 * First step of adding a bank card: collects card number, name, ID number and mobile, checks them
 * locally, asks the server about the card, then passes everything on to BindCardTwoActivity.
 * initView binds the views. initData sets up the protocol link and requests the user's profile,
 * which can prefill and lock name and ID. initListener attaches the click handler and the
 * card-number formatter. On Next, nextStep reads the fields into the acc_* fields, checkEditText
 * validates them, and checkCard's callback reads those same fields to build the intent.
 */
package com.privivo.ttcd_android.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.BindCardAction;
import com.privivo.ttcd_android.core.BindCardActionImpl;
import com.privivo.ttcd_android.entity.CardUserInfoEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.DeviceUtils;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import org.json.JSONObject;

@SuppressWarnings("all")
public class BindCardOneActivity extends BaseActivity implements View.OnClickListener {
	private TextView next_step;
	private EditText bank_num;
	private EditText user_name;
	private EditText id_num;
	private EditText user_mobile;
	private TextView protocol_msg;
	private TextView title;
	private RelativeLayout back;
	private ImageButton back_ib;
	/**
	 * Set just before afterTextChanged calls setText. The nested afterTextChanged that setText
	 * triggers then only records the digit count and clears the flag, instead of formatting again.
	 */
	private boolean skipFormat = false;
	private CheckBox agree_protocol;
	private BindCardAction bind_card_action;
	private Dialog dialog;
	/**
	 * Filled by nextStep and read later in checkCard's callback, so they hold the values as they
	 * were when Next was tapped, with spaces already removed from acc_no.
	 */
	private String acc_no;
	private String acc_name;
	private String id_no;
	private String mobile_no;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_card_one);
		next_step = (TextView) findViewById(R.id.next_step_tv);
		title = (TextView) findViewById(R.id.title_tv);
		back = (RelativeLayout) findViewById(R.id.back_rl);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		bank_num = (EditText) findViewById(R.id.bank_num_et);
		user_name = (EditText) findViewById(R.id.user_name_et);
		id_num = (EditText) findViewById(R.id.id_num_et);
		user_mobile = (EditText) findViewById(R.id.user_mobile_et);
		protocol_msg = (TextView) findViewById(R.id.protocol_msg_tv);
		agree_protocol = (CheckBox) findViewById(R.id.agree_protocol_cb);
	}

	@Override
	protected void initData() {
		title.setText(getString(R.string.add_bank_card));
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize,title);
		AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight,findViewById(R.id.head_title_rl));

		agree_protocol.setChecked(true);//用选中状态表示同意协议
		CharSequence text = protocol_msg.getText();
		SpannableString ss = new SpannableString(text);
		// Only the characters from index 7 to the end of the layout's text become the link; it is
		// drawn coloured and underlined and opens the protocol dialog.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getApplicationContext().getResources().getColor(R.color.account_blue_bg));
				ds.setUnderlineText(true);

			}

			@Override
			public void onClick(View widget) {
				showProtocol();
			}
		}, 7, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		protocol_msg.setText(ss);
		// Without LinkMovementMethod the ClickableSpan would not receive taps on the TextView.
		protocol_msg.setMovementMethod(LinkMovementMethod.getInstance());


		AdaptiveEngine.heightAdaptive(120.0,next_step);
		AdaptiveEngine.marginAdaptive(45,120,45,0,next_step);

		// Progress indicator that checkCard shows while the card lookup runs.
		dia = new IndicatorDialog(this);
		bind_card_action = new BindCardActionImpl();

		// Requested as soon as the screen is set up, so a verified user sees name and ID number
		// already filled in.
		loadUserInfo();


	}

	/**
	 * 请求网络信息
	 */
	private void loadUserInfo() {
		// The apikey comes from shared preferences; it is null if never stored and is passed on as
		// is.
		String apikey = getSharedPreferences().getString("apikey", null);
		bind_card_action.getUserInfo(apikey, new HttpEngine.ResultCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				if (result != null) {
					String code = result.optString("returnCode");
					// Only returnCode "10000" leads to parsing returnInfo as a CardUserInfoEntity;
					// any other code shows returnMsg. A null result does nothing.
					if (code.equals("10000")) {
						String info = result.optString("returnInfo");
						CardUserInfoEntity entity = ParseUtils.parseJsonObject(info, CardUserInfoEntity.class);
						setUserCardInfo(entity);
					} else {
						showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
					}

				}
			}

			@Override
			public void onError(int error_code, String msg) {

			}
		});
	}

	private void setUserCardInfo(CardUserInfoEntity entity) {
		if (entity != null) {
			// When is_verify is "1", name and ID number come from the server, are greyed and made
			// unfocusable so they can't be edited; otherwise both fields stay as the user types
			// them.
			if (entity.getIs_verify().equals("1")) {
				id_num.setTextColor(getApplicationContext().getResources().getColor(R.color.black_757575));
				id_num.setText(entity.getAcc_id());
				user_name.setTextColor(getApplicationContext().getResources().getColor(R.color.black_757575));
				user_name.setText(entity.getAcc_name());
				id_num.setFocusable(false);
				user_name.setFocusable(false);
			}

		}
	}

	@Override
	protected void initListener() {
		next_step.setOnClickListener(this);
		back.setOnClickListener(this);
		back_ib.setOnClickListener(this);

		// Groups the card number into blocks of four by inserting a space after the 4th, 8th, 12th
		// and 16th digit, but only once a later digit exists, so no trailing space is ever added.
		// lastlen holds the digit count from the previous pass and chooses between the typing
		// branch and the deleting branch.
		bank_num.addTextChangedListener(new TextWatcher() {

			private int lastlen = 0;
			private String lastString = "";
			private int myend = 0;
			private StringBuilder sb = null;

			@Override
			public void afterTextChanged(Editable s) {

				String str = bank_num.getText().toString();
				if (skipFormat) {
					lastlen = str.replaceAll(" ", "").length();
					skipFormat = false;// 满足添加空格的条件，只执行一次输入，然后设置flag为false，避免递归
				} else {
					sb = new StringBuilder();
					myend = bank_num.getSelectionEnd();//获取用户输入时的光标位置
					String strtrim = str.replaceAll(" ", ""); // 每次去掉空格!
					sb.append(strtrim);
					int len = strtrim.length();//用户输入后的数字长度
					// Typing example: "12345" with the cursor at 5 gives len 5. At i 3 a space
					// goes to index 4, giving "1234 5"; because sb.charAt(4) is a space, the
					// cursor moves to 6. Deleting only a space leaves len equal to lastlen, so
					// this branch runs and puts the space back.
					if (len >= lastlen) {
						lastString = bank_num.getText().toString();
						lastlen = len;
						int j = 0;
						for (int i = 0; i < len - 1; i++) {
							if (i == 3 || i == 7 || i == 11 || i == 15) {
								j++;
								sb.insert(i + j, " ");
								skipFormat = true;    // 把开关打开，为了让setText执行时不执行递归
							}
						}
						if (skipFormat) {
							// setText re-enters afterTextChanged synchronously, where the set flag
							// makes it only update lastlen. The cursor is placed after that nested
							// call returns.
							bank_num.setText(sb.toString());
							if (sb.charAt(myend - 1) == ' ') {
								bank_num.setSelection(myend + 1);    // 光标在空格之后
							} else {
								bank_num.setSelection(myend);    // 防止光标跳到最前面,这里注意设置数据源的时候要同时设置光标
							}
						}
					} else {    // 这里是在删除的情况下，把原来光标前的空格删除掉
						lastString = bank_num.getText().toString();
						lastlen = len;
						int j = 0;
						// Deletion example: "1234 5" becoming "1234 " trims to len 4. The loop
						// would insert nothing, so this case forces a rewrite to "1234" with the
						// cursor at 4, dropping the dangling space.
						if (len == 4) {
							skipFormat = true;
							myend = 4;
						} else {
							for (int i = 0; i < len - 1; i++) {
								if (i == 3 || i == 7 || i == 11 || i == 15) {
									j++;
									sb.insert(i + j, " ");
									skipFormat = true;
								}
							}
						}
						if (skipFormat) {
							bank_num.setText(sb.toString());
							if (myend > 0 && lastString.charAt(myend - 1) == ' ') {    // 如果在删除之前光标在空格的位置，那么删除的时候要删除掉光标之前的空格
								bank_num.setSelection(myend - 1);
							} else {
								bank_num.setSelection(myend);
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}
		});
	}

	@Override
	public void onClick(View v) {
		// One listener serves the page buttons and the protocol dialog's three close controls,
		// which showProtocol registers; each of those three only dismisses the dialog.
		switch (v.getId()) {

			case R.id.next_step_tv://下一步
				// Login is checked here and again inside nextStep before the network call.
				if (checkUserIsLogin()) {
					nextStep();
				}
				break;
			case R.id.back_rl:
				finishActivity();
				break;
			case R.id.back_ib:
				finishActivity();
				break;
			case R.id.dialog_close_tv:
				if (dialog != null) dialog.dismiss();
				break;
			case R.id.dialog_close_rl:
				if (dialog != null) dialog.dismiss();
				break;
			case R.id.back_b:
				if (dialog != null) dialog.dismiss();
				break;
			default:
				break;
		}
	}

	private void showProtocol() {
		// The dialog is built once and reused, so later taps only show it again with the page
		// already loaded in the WebView.
		if (dialog == null) {
			dialog = new Dialog(this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_protocol);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog is the screen size minus 50 dp in width and 200 dp in height. For
			// example, 1080 px wide at density 3.0 gives 1080 − 150 = 930 px.
			lp.width = (int) (AdaptiveEngine.ScreenWidth - 50.0F * AdaptiveEngine.ScreenDensity);
			lp.height = (int) (AdaptiveEngine.ScreenHeight - 200.0F * AdaptiveEngine.ScreenDensity);
			dialogWindow.setAttributes(lp);

			WebView webView = (WebView) dialog.findViewById(R.id.protocol_wv);


			webView.loadUrl("file:///android_asset/protocol.html");
			TextView dialog_close_one = (TextView) dialog.findViewById(R.id.dialog_close_tv);
			Button dialog_close_two = (Button) dialog.findViewById(R.id.back_b);
			View dialog_close_three = dialog.findViewById(R.id.dialog_close_rl);
			dialog_close_three.setOnClickListener(this);
			dialog_close_one.setOnClickListener(this);
			dialog_close_two.setOnClickListener(this);
		}

		dialog.show();

	}

	/**
	 * 进入下一步
	 */
	private void nextStep() {
		acc_no = bank_num.getText().toString().trim();//银行卡号
		acc_name = user_name.getText().toString().trim();//姓名
		id_no = id_num.getText().toString().trim();//身份证号码
		mobile_no = user_mobile.getText().toString().trim();//手机号码
		// The watcher's formatting spaces are removed so that only digits reach validation and the
		// card request.
		acc_no = acc_no.replaceAll(" ", "");
		if (checkEditText(acc_no, acc_name, id_no, mobile_no) && checkUserIsLogin()) {
			checkCard();

		}
	}

	/**
	 * 校验网络银行卡
	 */

	private void checkCard() {
		// The indicator is dismissed first in both callbacks.
		dia.show();
		String apikey = getSharedPreferences().getString("apikey", null);
		bind_card_action.getCard(apikey, acc_no, new HttpEngine.ResultCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				dia.dismiss();
				if (result != null) {
					String code = result.optString("returnCode", null);
					// Only "10000" with a returnInfo object moves on; a missing returnInfo does
					// nothing, and any other code shows returnMsg.
					if (code.equals("10000")) {
						JSONObject return_info = result.optJSONObject("returnInfo");
						if (return_info != null) {
							String name = return_info.optString("bankName");
							String type = return_info.optString("cardType");
							// Defaults to null when the server sends no mobile. That null is
							// forwarded as mobile_ and decides in BindCardTwoActivity whether
							// binding goes ahead directly or asks for confirmation.
							String mobile_ = return_info.optString("mobile", null);
							nextActivity(acc_no, acc_name, id_no, mobile_no, name, type, mobile_);//下一步跳转
						}
					} else {
						showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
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

	/**
	 * 下一步跳转
	 *
	 * @param acc_no
	 * @param acc_name
	 * @param acc_id
	 * @param mobile
	 */

	private void nextActivity(String acc_no, String acc_name, String acc_id, String mobile, String bank_name, String card_type, String mobile_) {
		// All seven values travel as string extras, and BindCardTwoActivity reads them back under
		// the same keys.
		Intent next = new Intent(getApplicationContext(), BindCardTwoActivity.class);
		next.putExtra("acc_no", acc_no);
		next.putExtra("acc_name", acc_name);
		next.putExtra("acc_id", acc_id);
		next.putExtra("mobile", mobile);
		next.putExtra("bank_name", bank_name);
		next.putExtra("card_type", card_type);
		next.putExtra("mobile_", mobile_);
		startActivity(next);
	}

	/**
	 * 校验用户输入
	 *
	 * @param b_num
	 * @param u_name
	 * @param id_n
	 * @param u_mobile
	 * @return
	 */

	private boolean checkEditText(String b_num, String u_name, String id_n, String u_mobile) {

		String num_reg = "^\\d{16}|\\d{19}$";//卡号位数
		String name_reg = "^[\\u4e00-\\u9fa5 ]{2,5}$";//姓名校验
		// Two alternatives: a 15-digit form and an 18-digit form whose last character may be a
		// digit or X; both contain two-digit month and day groups.
		String id_num_reg = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";//15位身份证号码和18位身份证号码
		String mobile_reg = DeviceUtils.PHONE_REG;//手机号码
		// checkParam returns true on failure after showing its own toast. The nesting therefore
		// checks card, name, ID and mobile in that order and stops at the first failure; the
		// protocol checkbox is consulted only after all four pass.
		if (!checkParam(b_num, num_reg, "请输入银行卡号!", "请检查银行卡号!")) {
			if (!checkParam(u_name, name_reg, "请输入姓名!", "请检查姓名是否合法!")) {
				if (!checkParam(id_n, id_num_reg, "请输入身份证号!", "请检查身份证号!")) {
					if (!checkParam(u_mobile, mobile_reg, "请输入手机号码!", "请检查手机号码是否正确!")) {
						if (!agree_protocol.isChecked()) {
							showToast("请同意用户协议", Toast.LENGTH_SHORT);
							return false;
						} else {
							return true;
						}
					}
				}

			}
		}

		return false;
	}

	/**
	 * Returns true when param is empty or does not match reg as a whole string, showing null_msg
	 * or error_msg respectively; false means the value passed.
	 */
	private boolean checkParam(String param, String reg, String null_msg, String error_msg) {
		if (TextUtils.isEmpty(param)) {
			showToast(null_msg, Toast.LENGTH_SHORT);
			return true;
		} else if (!param.matches(reg)) {
			showToast(error_msg, Toast.LENGTH_SHORT);
			return true;
		}
		return false;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		bind_card_action = null;
		// A dialog still showing is dismissed before its reference is dropped, since a dialog left
		// attached to a destroyed activity leaks its window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
