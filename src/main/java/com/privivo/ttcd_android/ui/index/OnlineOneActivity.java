/*
 * First step of an online loan application. The user fills in city, birth year, income, vehicle
 * and policy from popup lists and answers a two-choice insurance radio group, then goes on to
 * OnlineTwoActivity with each value as an Intent extra. The lists for city, income, vehicle and
 * policy come from a StagInfoEntity requested in initData, while the birth years are built
 * locally. One ListPopupWindow is created lazily and rebound to a new anchor and list on each
 * click. initData needs the views from initView, and the radio listener is attached before the
 * default selection so that the selection can set insurance_type.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.StageAction;
import com.privivo.ttcd_android.core.StageActionImpl;
import com.privivo.ttcd_android.entity.StagInfoEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 线上贷款的资料信息录入，第一步
 */
public class OnlineOneActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/** 返回按钮 */
	private ImageButton back_ib;
	private RelativeLayout back_rl;
	/** 所在城市 */
	private TextView city;
	/** 出生年月 */
	private TextView birthday;
	/** 月收入 */
	private TextView salary;
	/** 名下车辆 */
	private TextView car;
	/** 车险保单 */
	private TextView policy;
	/** 下一步 */
	private TextView next;
	/** 是否有本地保险 */
	private RadioGroup insurance;

	/**
	 * Sent as the "insurance" extra: "1" while the first radio button is checked, "0" for the
	 * second.
	 */
	private String insurance_type;

	/**
	 * Remains null until loadStageData succeeds; until then, clicks on the four server-backed
	 * fields do nothing.
	 */
	private StagInfoEntity entity;
	private StageAction stage_action;
	/** 列表弹出框 */
	private ListPopupWindow popwindow;
	private ArrayList<String> birthday_list;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_online_one);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		city = (TextView) findViewById(R.id.city_item_tv);
		birthday = (TextView) findViewById(R.id.birthday_item_tv);
		salary = (TextView) findViewById(R.id.month_money_item_tv);
		car = (TextView) findViewById(R.id.personal_car_item_tv);
		policy = (TextView) findViewById(R.id.policy_item_tv);
		insurance = (RadioGroup) findViewById(R.id.local_insurance_rg);
		next = (TextView) findViewById(R.id.next_step_tv);
	}

	@Override
	protected void initData() {
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(R.string.apply_online);
		stage_action = new StageActionImpl();
		dia = new IndicatorDialog(OnlineOneActivity.this);
		loadData();
		
		birthday_list = new ArrayList<String>();
		// Builds 46 entries, 1960 through 2005, so this list always takes the long-list branch in
		// setPopwindows.
		for (int i=1960;i < 2006;i++) {
			birthday_list.add(String.valueOf(i));
		}
		
	}

	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		city.setOnClickListener(this);
		birthday.setOnClickListener(this);
		salary.setOnClickListener(this);
		car.setOnClickListener(this);
		policy.setOnClickListener(this);
		next.setOnClickListener(this);
		insurance.setOnCheckedChangeListener(this);
		// Selects the first option only after the listener is attached, so onCheckedChanged can
		// record it in insurance_type.
		insurance.check(insurance.getChildAt(0).getId());
	}
	
	
	/** 加载分期选项数据 */
	private void loadData() {
		// The indicator dialog is dismissed on both the success path and the error path.
		dia.show();
		stage_action.loadStageData(new HttpEngine.ResultCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				dia.dismiss();
				if (result != null) {
					if (result.optString("returnCode").equals("10000")) {
						// 操作成功
						entity = ParseUtils.parseJsonObject(
								result.optString("returnInfo"),
								StagInfoEntity.class);
					} else {
						showToast(result.optString("returnMsg", null),Toast.LENGTH_SHORT);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step_tv:
			nextActivity();
			break;
		case R.id.back_rl:
			finishActivity();
			break;
		case R.id.back_ib:
			finishActivity();
			break;
		case R.id.city_item_tv:
			// These lists are offered only once entity is loaded; a loaded entity whose list is
			// null reaches setPopwindows and gets its loading toast.
			if (entity != null) {
				setPopwindows(city, entity.getCity());
			}
			break;
		case R.id.birthday_item_tv:
			setPopwindows(birthday, birthday_list);
			break;
		case R.id.month_money_item_tv:
			if (entity != null) {
				setPopwindows(salary, entity.getSalary());
			}
			break;
		case R.id.personal_car_item_tv:
			if (entity != null) {
				setPopwindows(car, entity.getPersonal_car());
			}
			break;
		case R.id.policy_item_tv:
			if (entity != null) {
				setPopwindows(policy, entity.getCar_insurance());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fields are checked in on-screen order, and the first one still showing the placeholder stops
	 * the transition with its own toast. The insurance value is added without any check, so it is
	 * null if no radio selection has been recorded.
	 */
	private void nextActivity() {
		Intent intent = new Intent(getApplicationContext(),
				OnlineTwoActivity.class);
		if (checkParams(city.getText().toString(), "请选择工作城市!"))
			return;
		intent.putExtra("city", city.getText().toString());

		if (checkParams(birthday.getText().toString(), "请选择出生日期!"))
			return;
		intent.putExtra("birthday", birthday.getText().toString());

		intent.putExtra("insurance", insurance_type);

		if (checkParams(salary.getText().toString(), "请选择每月收入!"))
			return;
		intent.putExtra("salary", salary.getText().toString());

		if (checkParams(car.getText().toString(), "请选择个人车辆!"))
			return;
		intent.putExtra("car", car.getText().toString());

		if (checkParams(policy.getText().toString(), "请选择车险保单!"))
			return;
		intent.putExtra("policy", policy.getText().toString());
		startActivity(intent);
	}

	/**
	 * 检测当前传输过去的参数的合法性，未选择时提示并返回true
	 */
	private boolean checkParams(String text, String error) {
		// A field counts as unselected only when its text equals the R.string.select text exactly;
		// any other text, even an empty one, passes.
		if (text.equals(getString(R.string.select))) {
			showToast(error,Toast.LENGTH_SHORT);
			return true;
		}
		return false;
	}

	/**
	 * @param text
	 *            设置需要选择器点击后文字显示到的控件的实例
	 * @param list
	 *            下拉列表所使用的数据
	 */
	private void setPopwindows(final TextView text, final List<String> list) {
		// A null list shows a loading toast instead of a popup. Each call replaces the width,
		// height, adapter, anchor and row handler on the single shared popup, so the pick goes to
		// whichever field was clicked last.
		try {
			if (list != null) {
				if (popwindow == null) {
					popwindow = new ListPopupWindow(getApplicationContext());
				}
				popwindow.setWidth(text.getWidth());
				// Shifts the popup two pixels up against its anchor.
				popwindow.setVerticalOffset(-2);
				if (list.size() > 5) {
					// Long lists get a fixed 300 px, not scaled by density. Short lists wrap their
					// content.
					popwindow.setHeight(300);
				} else {
					popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				popwindow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.test));
				popwindow.setAdapter(new ArrayAdapter<String>(
						getApplicationContext(), R.layout.item_list, list));
				popwindow.setAnchorView(text);
				popwindow.setModal(true);
				popwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						text.setText(list.get(position));
						popwindow.dismiss();
					}
				});
				popwindow.show();
			} else {
				showToast("正在加载数据...",Toast.LENGTH_SHORT);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the first two children are mapped; a checked id that matches neither leaves
		// insurance_type unchanged.
		if (group.getChildAt(0).getId() == checkedId) {
			insurance_type = "1";
		}
		if (group.getChildAt(1).getId() == checkedId) {
			insurance_type = "0";
		}
	}

}
