/*
 * Shows the vehicle, region, mileage, date and price chosen on earlier screens, which arrive as
 * Intent string extras, and requests a quote for the extension product through YanBaoAction. A
 * successful reply fills in the coverage time and the price and sets next. The next flag gates the
 * confirm button: confirm opens ConfirmBuyYanBaoActivity only after a successful quote, while the
 * reset button leaves through finishActivity. initData needs the views that initView finds.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.YanBaoAction;
import com.privivo.ttcd_android.core.YanBaoActionImpl;
import com.privivo.ttcd_android.utils.HttpEngine;

import org.json.JSONObject;

public class NextStepActivity extends BaseActivity implements View.OnClickListener {

	/** 重新选择 */
	private TextView reset_selected;
	/** 确认购买 */
	private TextView confirm_buy;

	/** 购买的车的基本信息 */
	private TextView car_model, address, time, mile, money;
	/** 保险到期时间 */
	private TextView bao_yan_time;
	/** 计算得到的结果值 */
	private TextView result_money;

	private String model_id, brand_id, series_id;
	private String model_name, brand_name, series_name;
	private String pro_id, pro_name, city_id, city_name;
	private String date, _mile, _money, limit_time;

	/**
	 * Becomes true only in the quote's success branch and is never reset, so one successful reply
	 * enables confirm for the rest of this screen's life.
	 */
	private boolean next = false;

	private YanBaoAction action;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_next_step);
		car_model = (TextView) findViewById(R.id.car_model_tv);
		address = (TextView) findViewById(R.id.address_tv);
		time = (TextView) findViewById(R.id.time_tv);
		mile = (TextView) findViewById(R.id.mile_tv);
		bao_yan_time = (TextView) findViewById(R.id.bao_yan_time_tv);
		money = (TextView) findViewById(R.id.money_tv);
		result_money = (TextView) findViewById(R.id.result_money_tv);
		reset_selected = (TextView) findViewById(R.id.reset_selected_tv);
		confirm_buy = (TextView) findViewById(R.id.confirm_buy_tv);

	}

	@Override
	protected void initData() {
		initTitle(getApplicationContext().getResources().getString(R.string.next));
		action = new YanBaoActionImpl();
		model_id=this.getIntent().getStringExtra("model_id");
		brand_id=this.getIntent().getStringExtra("brand_id");
		series_id=this.getIntent().getStringExtra("series_id");
		model_name = this.getIntent().getStringExtra("model_name");
		series_name = this.getIntent().getStringExtra("series_name");
		brand_name = this.getIntent().getStringExtra("brand_name");

		pro_id = this.getIntent().getStringExtra("pro_id");
		pro_name = this.getIntent().getStringExtra("pro_name");
		city_id = this.getIntent().getStringExtra("city_id");
		city_name = this.getIntent().getStringExtra("city_name");

		date = this.getIntent().getStringExtra("date");
		_mile = this.getIntent().getStringExtra("mile");
		_money = this.getIntent().getStringExtra("money");
		limit_time = this.getIntent().getStringExtra("limit_time");

		// An absent extra is concatenated as the text "null".
		car_model.setText(brand_name + " " + model_name + " " + series_name);
		address.setText(pro_name + " " + city_name);
		mile.setText(_mile + "公里");
		// date must contain at least three "-"-separated parts; parts one to three are shown
		// followed by 年, 月 and 日, and any parts after them are ignored.
		String[] arr = date.split("-");
		time.setText(String.format("%s年%s月%s日", arr[0], arr[1], arr[2]));
		money.setText(_money + "元");
		loadUIData(model_id, brand_id, series_id, pro_id, city_id, date, _mile, _money, limit_time);
	}

	/**
	 * Arguments are reordered for actionBuyYanBao, which takes the API key, brand, series, model,
	 * province, city, mileage, date, limit term and price. The key comes from shared preferences
	 * and is null if it was never stored.
	 */
	private void loadUIData(String model_id, String brand_id, String series_id,
			String pro_id, String city_id, String date, String _mile,
			String money, String time) {
		showDialog(null, false);
		String apikey = getSharedPreferences().getString("apikey", null);
		action.actionBuyYanBao(apikey, brand_id, series_id, model_id, pro_id,
				city_id, _mile, date, time, money, new HttpEngine.ResultCallback() {

					@Override
					public void onSuccess(JSONObject result) {
						dismissDialog();
						// On returnCode "10000", returnInfo supplies price and time; on any other
						// code, returnMsg is toasted and next stays false.
						if (result.optString("returnCode").equals("10000")) {
							JSONObject object = result
									.optJSONObject("returnInfo");
							String price = object.optString("price");
							bao_yan_time.setText(object.optString("time"));
							result_money.setText(price + "元");
							next = true;
						} else {
							showToast(result.optString("returnMsg", null));
						}
					}

					@Override
					public void onError(int error_code, String msg) {
						dismissDialog();
						showToast(msg);
					}
				});
	}

	@Override
	protected void initListener() {
		reset_selected.setOnClickListener(this);
		confirm_buy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_selected_tv:
			// Re-select leaves through finishActivity and passes nothing back.
			finishActivity();
			break;
		case R.id.confirm_buy_tv:
			if (next) {// 报价已取得，进入确认购买
				Intent intent = new Intent(getApplicationContext(), ConfirmBuyYanBaoActivity.class);
				startActivity(intent);
			} else {
				// 报价请求未成功
				showToast("请重试!");
			}
			break;
		default:
			break;
		}
	}
}
