/*
 * Collects a city, a plate number and an engine number, sends them as a violation query, and opens
 * the result screen when records come back. The city comes back from SelectPeccancyActivity, whose
 * reply sets both the shown city name and the city_code sent with the query. A query that returns
 * records hands a PeccRecordEntity, tagged with the city name, to PeccancyResultActivity under the
 * "records" extra. An empty list or a failed query only shows a toast.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.PeccancyAction;
import com.privivo.ttcd_android.core.PeccancyActionImpl;
import com.privivo.ttcd_android.entity.PeccRecordEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import org.json.JSONObject;

public class PeccancyActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton back_ib;
	private RelativeLayout back_rl;
	private TextView city_select,inquiry;
	
	/**
	 * city is the display name that gets copied into the result entity as its province. city_code
	 * is what the query sends, and it stays null until a city has been returned.
	 */
	private String city,city_code;
	private TextView car_id,car_engine;
	private PeccancyAction action;


	@Override
	protected void initView() {
		setContentView(R.layout.activity_peccancy);
		
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		TextView title = (TextView) findViewById(R.id.title_tv);
		city_select = (TextView) findViewById(R.id.city_select_tv);
		inquiry = (TextView) findViewById(R.id.inquiry_tv);
		car_id = (TextView) findViewById(R.id.car_id_et);
		car_engine = (TextView) findViewById(R.id.car_engine_et);
		
		title.setText("违章查询");
	}


	@Override
	protected void initData() {
		dia = new IndicatorDialog(this);
		action = new PeccancyActionImpl();
	}


	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		city_select.setOnClickListener(this);
		inquiry.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_select_tv:
			Intent city = new Intent(getApplicationContext(),SelectPeccancyActivity.class);
			// The picker's reply is handled in onActivityResult, which checks the result code 100
			// rather than this request code.
			startActivityForResult(city, 100);
			break;
		case R.id.back_rl:
			finishActivity();
			break;
		case R.id.back_ib:
			finishActivity();
			break;
		case R.id.inquiry_tv:
			queryCarRecord();
			break;
		default:
			break;
		}
	}
	
	private void queryCarRecord(){
		dia.show();
		// The first and fifth arguments are sent as null. The plate and engine text are trimmed
		// before sending.
		action.getCarRecord(null, city_code, car_id.getText().toString().trim(), 
				car_engine.getText().toString().trim(), null, new HttpEngine.ResultCallback() {
			
			@Override
			public void onSuccess(JSONObject result) {
				if (result != null) {
					// Success needs two codes in turn: returnCode "10000" on the outer reply, then
					// resultcode "200" inside returnInfo. Only then is the nested result string
					// parsed into the entity.
					if (result.optString("returnCode").equals("10000")) {
						JSONObject info = result.optJSONObject("returnInfo");
						if (info.optString("resultcode").equals("200")) {
							String juhe_result = info.optString("result");
							PeccRecordEntity entity = ParseUtils.parseJsonObject(juhe_result, PeccRecordEntity.class);
							dia.dismiss();
							if (entity.getLists().size() == 0) {
								showToast("您没有违章记录!", Toast.LENGTH_SHORT);
							} else {
								Intent intent = new Intent(getApplicationContext(),PeccancyResultActivity.class);
								// The picked city name is stored as the province, which the result
								// screen shows as the city.
								entity.setProvince(city);
								intent.putExtra("records", entity);
								startActivity(intent);
							}
						} else {
							dia.dismiss();
							showToast("查询无结果!", Toast.LENGTH_SHORT);
						}
					} else {
						dia.dismiss();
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * 城市选择
		 */
		if (resultCode == 100 && data != null) {
			// Missing extras fall back to a placeholder name and a null code.
			city = data.getExtras().getString("city","请选择");
			city_code = data.getExtras().getString("city_code", null);
			city_select.setText(String.format("城市查询:   %s", city));
		}
	}
}
