/*
 * Lets the user pick a loan calculation method from a popup list, enter price, rate and term, and
 * send them to the car-service action for a quote. When the reply succeeds, it shows the total,
 * the monthly payment and the interest. initView must run before initData, because showUI and the
 * listeners use the views it finds. A click on a popup row writes list_selected, which the confirm
 * click later reads when it builds the request; until the user picks a row, the first method is
 * sent.
 */
package com.privivo.ttcd_android.ui.index;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CarServiceAction;
import com.privivo.ttcd_android.core.CarServiceActionImpl;
import com.privivo.ttcd_android.entity.LoanCalResEntity;
import com.privivo.ttcd_android.entity.LoanCalculationEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 贷款计算
 */
public class LoanCalculationActivity extends BaseActivity {

	/**
	 * Set only by loadInitData from the returnInfo payload and cleared in onDestroy; the confirm
	 * flow parses its reply into a separate local LoanCalResEntity.
	 */
	private LoanCalculationEntity entity;
	private ArrayList<String> list;
	private ListPopupWindow pop;
	/**
	 * One-based index of the chosen method in list, sent as text; it starts at 1, so a request
	 * made before any pick uses the first entry.
	 */
	private int list_selected = 1;
	private CarServiceAction action;

	/** 有多少钱，还多少钱 */
	private TextView input_info;
	/** 总计 */
	private TextView total;
	/** 月供 */
	private TextView month_num;
	/** 总共利息 */
	private TextView interest_money;
	/** 汽车贷款利率 */
	private EditText car_interest_rate;
	/** 贷款期数 */
	private EditText car_periods;
	/** 计算方式 */
	private TextView calculate_type;
	/** 车辆售价 */
	private EditText car_price;
	/** 确定按钮 */
	private Button confirm;
	/** 上下分割线 */
	private View line;
	private View line_two;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_loan_calculation);
		input_info = (TextView) findViewById(R.id.input_info_tv);
		total = (TextView) findViewById(R.id.total_tv);
		month_num = (TextView) findViewById(R.id.month_num_tv);
		interest_money = (TextView) findViewById(R.id.interest_money_tv);
		line = findViewById(R.id.line_v);
		line_two = findViewById(R.id.line_two_v);
		car_interest_rate = (EditText) findViewById(R.id.car_interest_rate_et);
		car_periods = (EditText) findViewById(R.id.car_periods_et);
		calculate_type = (TextView) findViewById(R.id.calculate_type_tv);
		car_price = (EditText) findViewById(R.id.car_price_et);
		confirm = (Button) findViewById(R.id.confirm_btn);
	}

	/**
	 * Switches between the input prompt and the result block: true hides input_info and shows the
	 * three result lines and both dividers, false does the reverse; initData passes false so
	 * results stay hidden until a quote arrives.
	 */
	private void showUI(boolean is_show) {
		if (is_show) {
			input_info.setVisibility(View.GONE);
			total.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			month_num.setVisibility(View.VISIBLE);
			interest_money.setVisibility(View.VISIBLE);
			line_two.setVisibility(View.VISIBLE);
		} else {
			input_info.setVisibility(View.VISIBLE);
			total.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			month_num.setVisibility(View.GONE);
			interest_money.setVisibility(View.GONE);
			line_two.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		initTitle(getApplicationContext().getResources().getString(
				R.string.loan_calculation));
		showUI(false);
		action = new CarServiceActionImpl();
		// The order matters because a popup row at position p sets list_selected to p + 1, so
		// 等本等息, 等额本息 and 等额本金 are sent as 1, 2 and 3.
		list = new ArrayList<String>();
		list.add("等本等息");
		list.add("等额本息");
		list.add("等额本金");
		pop = new ListPopupWindow(getApplicationContext());
	}

	@SuppressWarnings("unused")
	private void loadInitData() {
		showDialog("正在加载数据...", true);
		action.getCalculationShow(new HttpEngine.ResultCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				dismissDialog();
				if (result != null) {
					if (result.optString("returnCode").equals("10000")) {
						String info = result.optString("returnInfo");
						entity = ParseUtils.parseJsonObject(info,
								LoanCalculationEntity.class);
					} else {
						showToast(result.optString("returnMsg", null));
					}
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
		calculate_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared popup is reconfigured on every click, so its width follows the
				// anchor's current measured width.
				setPopwindows(pop, calculate_type, list);
				pop.show();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog("正在计算...", false);
				// Sends the price text, a fixed "0" second argument, the trimmed term and rate,
				// and the method index as a string; the reply arrives through the callback below.
				action.actionCalculationV2(car_price.getText().toString(), "0",
						car_periods.getText().toString().trim(), car_interest_rate
								.getText().toString().trim(), list_selected + "",
						new HttpEngine.ResultCallback() {

							@Override
							public void onSuccess(JSONObject result) {
								dismissDialog();
								// A null result changes nothing on screen, and a returnCode other
								// than "10000" only toasts returnMsg and leaves earlier results in
								// place.
								if (result != null) {
									if (result.optString("returnCode").equals(
											"10000")) {
										String info = result
												.optString("returnInfo");
										LoanCalResEntity entity = ParseUtils
												.parseJsonObject(info,
														LoanCalResEntity.class);
										// The result views are made visible before they are
										// filled; the monthly payment line shows the parsed
										// entity's getPeriods value.
										showUI(true);
										total.setText(String.format("总计：%s",
												entity.getTotal()));
										month_num.setText(String.format("月供：%s",
												entity.getPeriods()));
										interest_money.setText(String.format(
												"利息：%s", entity.getInterest()));
									} else {
										showToast(result.optString("returnMsg",
												null));
									}
								}
							}

							@Override
							public void onError(int error_code, String msg) {
								dismissDialog();
								showToast(msg);
							}
						});
			}
		});
	}

	/**
	 * Matches the popup's width to the anchor and shifts it one pixel up. For lists longer than
	 * five it sets the height to 150 times AdaptiveEngine.ScreenDensity. It then binds the list
	 * through an ArrayAdapter and adds a row handler that writes the label and list_selected. With
	 * the three-entry list used here, the height is never set.
	 */
	private void setPopwindows(final ListPopupWindow popwindows,
			final TextView textView, final ArrayList<String> list) {
		try {
			popwindows.setWidth(textView.getWidth());
			popwindows.setVerticalOffset(-1);
			if (list.size() > 5) {
				popwindows
						.setHeight((int) (150 * AdaptiveEngine.ScreenDensity));
			}
			popwindows.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.test));
			popwindows.setAdapter(new ArrayAdapter<String>(
					getApplicationContext(), R.layout.item_list, list));
			popwindows.setAnchorView(textView);
			popwindows.setModal(true);
			popwindows.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					textView.setText(list.get(position));
					list_selected = position + 1;
					popwindows.dismiss();
				}
			});
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		entity = null;
		super.onDestroy();
	}
}
