/*
 * Lists the user's review steps fetched from the server and reloads them each time the screen
 * resumes. The adapter starts on an empty list with an empty view attached. Each successful reply
 * replaces the adapter's data with the parsed steps, in reverse of the order received. Failures
 * show the server message or the error text as a toast.
 */
package com.privivo.ttcd_android.ui.index;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CustomStepAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.ReviewAction;
import com.privivo.ttcd_android.core.ReviewActionImpl;
import com.privivo.ttcd_android.entity.UserLoanStatueEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ReviewStepActivity extends BaseActivity {
	
	private TextView custom_step;
	private ListView custom_list;
	private TextView empty;
	
	private CustomStepAdapter adapter;
	private ArrayList<UserLoanStatueEntity> datas;
	private ReviewAction review;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_review_step);
		
		custom_step = (TextView) findViewById(R.id.custom_step_tv);
		custom_list = (ListView) findViewById(R.id.custom_step_lv);
		empty = (TextView) findViewById(R.id.empty_tv);
	}


	@Override
	protected void initData() {
		initTitle(getApplicationContext().getResources().getString(R.string.review_step));
		
		review = new ReviewActionImpl();
		datas = new ArrayList<UserLoanStatueEntity>();
		custom_list.setEmptyView(empty);
		adapter = new CustomStepAdapter(getApplicationContext(), datas);
		custom_list.setAdapter(adapter);
	}


	@Override
	protected void initListener() {}


	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in initData refreshes the steps whenever the user comes back
		// from another screen.
		loadDetailsStep();
	}
	
	private void loadDetailsStep() {
		showDialog("正在加载...", true);
		// The apikey saved in shared preferences is sent as it is, and is null if it was never
		// stored.
		String apikey = getSharedPreferences().getString("apikey", null);
		review.actionDetails(apikey, new HttpEngine.ResultCallback() {
			
			@Override
			public void onSuccess(JSONObject result) {
				dismissDialog();
				if (result != null) {
					if (result.optString("returnCode").equals("10000")) {
						String info = result.optString("returnInfo");
						List<UserLoanStatueEntity> entity = ParseUtils.parseJsonArray(info, UserLoanStatueEntity.class);
						// Reversing puts the last element of the array first in the list.
						Collections.reverse(entity);
						adapter.resetDatas(entity);
					} else {
						showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
					}
				}
			}
			
			@Override
			public void onError(int error_code, String msg) {
				dismissDialog();
				showToast(msg, Toast.LENGTH_SHORT);
			}
		});
	}


	@Override
	protected void onDestroy() {
		// The list the adapter was built on is emptied and dropped before the base teardown runs.
		datas.clear();
		datas = null;
		super.onDestroy();
	}

}
