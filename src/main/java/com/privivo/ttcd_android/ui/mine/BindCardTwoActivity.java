/*
 * Second step of adding a bank card: shows the bank and card type from the previous screen,
 * submits the bind, runs the returned payment payload through PaymentModel, and opens
 * BindCardEndActivity with the outcome. Submit binds directly with order type "0" when no server
 * mobile was passed; otherwise a confirmation dialog leads to order type "1". PaymentModel reports
 * back through the WeakHandler to handleMessage. Success is forwarded to the server, whose reply
 * decides the end screen's is_success, while a payment error is retried once using the payload
 * kept in data.
 */
package com.privivo.ttcd_android.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.BindCardAction;
import com.privivo.ttcd_android.core.BindCardActionImpl;
import com.privivo.ttcd_android.model.PaymentModel;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.WeakHandler;
import com.privivo.ttcd_android.view.IndicatorDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑卡第二步。
 */

@SuppressWarnings("all")
public class BindCardTwoActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	private TextView call;
	private TextView bank_card_name;
	private EditText user_mobile;
	private TextView submit;
	private RelativeLayout back;
	private ImageButton back_ib;
	private String acc_no;
	private String acc_name;
	private String acc_id;
	private String mobile;
	private BindCardAction bind_card_action;
	/**
	 * Payment payload taken from the bind response's returnInfo, kept so that a PAY_ERROR can
	 * resend it once.
	 */
	private String data;
	private WeakHandler handler;
	private Dialog dialog;
	private String bank_name;
	private String card_type;
	/**
	 * Server mobile from the card lookup; a non-null value makes submit ask for forced binding
	 * first.
	 */
	private String mobile_card;
	/**
	 * Allows exactly one automatic retry on PAY_ERROR.
	 */
	private boolean is_first = true;
	private TextView confirm_bind;
	private TextView cancel_bind;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_card_two);
		back = (RelativeLayout) findViewById(R.id.back_rl);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		bank_card_name = (TextView) findViewById(R.id.bank_card_name_tv);
		user_mobile = (EditText) findViewById(R.id.user_mobile_et);
		submit = (TextView) findViewById(R.id.submit_card_tv);
		call = (TextView) findViewById(R.id.bind_card_call_tv);

	}

	@Override
	protected void initData() {
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.add_bank_card));
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize,title);
		AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight,findViewById(R.id.head_title_rl));


		// Each value defaults to null if its key is missing; a null bank_name or card_type shows
		// as "null" in the label.
		Bundle args = getIntent().getExtras();
		acc_no = args.getString("acc_no", null);
		acc_name = args.getString("acc_name", null);
		acc_id = args.getString("acc_id", null);
		mobile = args.getString("mobile", null);
		bank_name = args.getString("bank_name", null);
		card_type = args.getString("card_type", null);
		mobile_card = args.getString("mobile_", null);

		bank_card_name.setText(String.format("%s ( %s )", bank_name, card_type));
		user_mobile.setText(mobile);
		// Removing the key listener makes the mobile field display-only.
		user_mobile.setKeyListener(null);
		dia = new IndicatorDialog(this);
		bind_card_action = new BindCardActionImpl();
	}

	@Override
	protected void initListener() {
		// Created here because pay and sendToServer need it to deliver results to handleMessage,
		// and bindCard can only run after a click.
		handler = new WeakHandler(this);
		back.setOnClickListener(this);
		back_ib.setOnClickListener(this);
		submit.setOnClickListener(this);
		call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.submit_card_tv:
				// Without a server mobile the bind goes out directly with order type "0"; with
				// one, the confirmation dialog comes first, and its confirm button binds with "1".
				if (checkUserIsLogin() && mobile_card == null) {//提交绑卡
					bindCard(mobile, acc_no, acc_name, acc_id, "0");
				} else if(checkUserIsLogin() && mobile_card != null) {
					showDialog();

				}
				break;
			case R.id.back_rl:
				finishActivity();
				break;
			case R.id.back_ib:
				finishActivity();
				break;
			case R.id.cancel_delete_tv:
				if (dialog != null) dialog.dismiss();
				break;
			case R.id.confirm_delete_tv:
				if (dialog != null) dialog.dismiss();
				bindCard(mobile, acc_no, acc_name, acc_id, "1");// 覆盖绑卡
				break;
			default:
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		String data_msg;
		String data_success;
		String data_error;
		String data_server;
		Bundle data = msg.getData();
		// Each message carries a PaymentModel.CODE in its data bundle; codes not listed fall
		// through, and nothing happens.
		int code = data.getInt(PaymentModel.CODE);
		switch (code) {
			//交易失败
			case PaymentModel.PAY_BACK_FAIL:
				data_msg = data.getString(PaymentModel.MESSAGE);
				Log.i(getLocalClassName() + "下订单失败-->", data_msg);
				// A failed payment goes straight to the end screen with is_success false.
				toEndActivity(mobile, bank_name, acc_no, acc_name, acc_id, false, BindCardEndActivity.class);//跳转

				break;
			//交易成功，通知服务器
			case PaymentModel.PAY_BACK_SUCCESS:
				data_success = data.getString(PaymentModel.MESSAGE);
				Log.i(getLocalClassName() + "下订单成功-->", data_success);
				if (checkUserIsLogin()) {
					String apikey = getSharedPreferences().getString("apikey", null);
					if (dia != null) dia.show();
					// The payment result string is forwarded with "0"; the reply comes back later
					// as PAY_SEND_SERVER, which dismisses the indicator.
					PaymentModel.sendToServer(handler, apikey, "0", mobile, acc_no, acc_id, acc_name, data_success);
				}
				break;
			//订单支付错误,重试一次
			case PaymentModel.PAY_ERROR:
				data_error = data.getString(PaymentModel.MESSAGE);
				// this.data is the stored payload, while the local data is the message bundle. The
				// first error resends the payload once and clears is_first even if there was
				// nothing to resend; every later error only shows the message.
				if (is_first) {
					if (!TextUtils.isEmpty(this.data)) {
						PaymentModel.pay(this, handler, this.data);
					}
					is_first = false;
				} else {
					showToast(data_error, Toast.LENGTH_SHORT);
				}
				break;
			//服务器通知结果
			case PaymentModel.PAY_SEND_SERVER:
				if (dia != null) dia.dismiss();
				data_server = data.getString(PaymentModel.MESSAGE);
				// A reply equal to PAY_NOTIFY_SERVER_FAIL counts as failure. Otherwise it is
				// parsed as JSON, and only returnCode "10000" reports success. If parsing throws,
				// only the stack trace is printed and the user stays on this screen.
				if (data_server.equals(PaymentModel.PAY_NOTIFY_SERVER_FAIL)) {
					toEndActivity(mobile, bank_name, acc_no, acc_name, acc_id, false, BindCardEndActivity.class);//跳转
				} else {
					try {
						JSONObject object = new JSONObject(data_server);
						String return_code = object.optString("returnCode");
						if (return_code.equals("10000")) {
							toEndActivity(mobile, bank_name, acc_no, acc_name, acc_id, true, BindCardEndActivity.class);//跳转
						} else {
							showToast(object.optString("returnMsg"), Toast.LENGTH_SHORT);
							toEndActivity(mobile, bank_name, acc_no, acc_name, acc_id, false, BindCardEndActivity.class);//跳转
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
		}
		return false;
	}

	private void showDialog() {
		// Built once and reused: the delete-confirmation layout is retitled, and its cancel and
		// confirm ids are handled in onClick.
		if (dialog == null) {
			dialog = new Dialog(this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_del_goods);
			TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
			title_tv.setText("是否强制绑定该银行卡?");
			cancel_bind = (TextView) dialog.findViewById(R.id.cancel_delete_tv);
			confirm_bind = (TextView) dialog.findViewById(R.id.confirm_delete_tv);

			cancel_bind.setOnClickListener(this);
			confirm_bind.setOnClickListener(this);
		}
		dialog.show();
	}

	/**
	 * 提交绑卡
	 *
	 * @param mobile
	 * @param acc_no
	 * @param acc_name
	 * @param acc_id
	 * @param order_type 订单类型
	 */
	private void bindCard(String mobile, String acc_no, String acc_name, String acc_id, String order_type) {
		String apikey = getSharedPreferences().getString("apikey", null);
		dia.show();
		bind_card_action.bindCard(apikey, mobile, acc_no, acc_name, acc_id, order_type, new HttpEngine.ResultCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				dia.dismiss();
				if (result != null) {
					String return_code = result.optString("returnCode", null);
					// Only "10000" starts payment and stores returnInfo in the data field for a
					// possible retry. "10027" shows returnMsg and then the forced-binding dialog;
					// any other code only shows returnMsg.
					if (return_code.equals("10000")) {
						Log.i(getLocalClassName(), "开始向易联提交参数！");
						data = result.optString("returnInfo", null);
						if (!TextUtils.isEmpty(data)) {
							PaymentModel.pay(BindCardTwoActivity.this, handler, data);
						}
					} else if (return_code.equals("10009")) {
						showToast(result.optString("returnMsg", null),Toast.LENGTH_SHORT);
					} else {
						showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
						if (return_code.equals("10027")){       //强制覆盖绑定
							showDialog();
						}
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
	 * is_success is stored as a boolean extra; every shown call passes BindCardEndActivity as
	 * clazz.
	 */
	private void toEndActivity(String mobile, String bank_name, String acc_no, String acc_name, String acc_id, Boolean is_success, Class clazz) {
		Intent end = new Intent(getApplicationContext(), clazz);
		end.putExtra("mobile", mobile);
		end.putExtra("bank_name", bank_name);
		end.putExtra("acc_no", acc_no);
		end.putExtra("acc_name", acc_name);
		end.putExtra("acc_id", acc_id);
		end.putExtra("is_success", is_success);
		startActivity(end);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending payment messages are cleared so that handleMessage does not run after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		bind_card_action = null;
	}
}
