/*
 * Shows the violation records passed in the "records" extra: their count, their summed fines and
 * points, the city and plate, and a list of every record. initView reads the entity, and initData
 * builds every text from it, so initView must have run first.
 */
package com.privivo.ttcd_android.ui.index;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.PeccancyRecordAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.entity.PeccRecordEntity;
import com.privivo.ttcd_android.utils.Log;

public class PeccancyResultActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton back_ib;
	private RelativeLayout back_rl;
	
	private TextView title,record_time,record_money,record_score,city_name,car_id;
	private PeccRecordEntity entity;
	private ListView list;
	private PeccancyRecordAdapter adapter;


	@Override
	protected void initView() {
		setContentView(R.layout.activity_peccancy_result);
		
		title = (TextView) findViewById(R.id.title_tv);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		record_time = (TextView) findViewById(R.id.record_times_tv);
		record_money = (TextView) findViewById(R.id.record_money_tv);
		record_score = (TextView) findViewById(R.id.record_fen_tv);
		city_name = (TextView) findViewById(R.id.city_tv);
		car_id = (TextView) findViewById(R.id.car_id_tv);
		list = (ListView) findViewById(R.id.record_list_lv);
		
		// The extra is the PeccRecordEntity built by PeccancyActivity, whose province field holds
		// the picked city name.
		entity = (PeccRecordEntity) getIntent().getExtras().get("records");
		
	}
	

	@Override
	protected void initData() {
		title.setText("查询结果");

		Log.e("initData", entity.getLists() + "---<<<<");
		record_time.setText(entity.getLists().size() + "");
		
		// Each record's money and fen strings are parsed and summed. For money "200" and "50" with
		// fen "3" and "0", the screen shows "250.0元" and "3", because a float formatted with %s
		// keeps its decimal. A non-numeric string throws from the parse.
		float money = 0;
		int score = 0;
		for (PeccRecordEntity.ListsEntity data : entity.getLists()) {
			money += Float.parseFloat(data.getMoney());
			score += Integer.valueOf(data.getFen());
		}
		record_money.setText(String.format("%s元", money));
		record_score.setText(String.format("%d", score));
		
		city_name.setText(entity.getProvince());
		car_id.setText(entity.getHphm());
		
		adapter = new PeccancyRecordAdapter(getApplicationContext(), entity.getLists());
		list.setAdapter(adapter);
	}
	

	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);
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
		default:
			break;
		}
	}
}
