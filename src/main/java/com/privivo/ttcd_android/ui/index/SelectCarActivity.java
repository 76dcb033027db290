/*
 * Shows a paged list of cars, filtered by a down-payment choice and a monthly-payment choice
 * picked from popup lists. The first successful load also supplies both sets of filter choices,
 * and until then the popups only show a toast. Pulling down reloads page 1, pulling up asks for
 * the next page, and choosing a filter resets to page 1. All three go through loadCarData with the
 * chosen filter ids. Page 1 resets the adapter's data, while later pages are appended to cars and
 * the adapter is notified.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.SelectCarSourceAdapter;
import com.privivo.ttcd_android.adapter.SelectChoicesAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.SelectCarAction;
import com.privivo.ttcd_android.core.SelectCarActionImpl;
import com.privivo.ttcd_android.entity.CarShopEntity;
import com.privivo.ttcd_android.entity.SelectCarEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectCarActivity extends BaseActivity implements View.OnClickListener, 
		PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	
	//首付金额，月供总价
	private RelativeLayout first_pay_rl,month_price_rl;
	private TextView first_pay_txt,month_price_txt;
	//筛选条件弹出框
	private ListPopupWindow first_pop,price_pop;
	private PullToRefreshListView list_view;
	private SelectCarSourceAdapter adapter;
	private List<CarShopEntity> cars;
	private SelectCarAction select_action;
	private List<SelectCarEntity> down,month;
	//第一次加载数据获取筛选条件
	private boolean is_first = true;
	/**
	 * These are the ids of the chosen filters. They are 0 until a choice is made and are sent as
	 * the string "0" by pulls, while the very first load sends null for both.
	 */
	private int month_price_id = 0,first_pay_id = 0;
	/**
	 * The page the list is on, raised by a pull up and reset to 1 by a pull down or a filter
	 * change.
	 */
	private int page = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_car);
		
		first_pay_rl = (RelativeLayout) findViewById(R.id.first_pay_rl);
		month_price_rl = (RelativeLayout) findViewById(R.id.month_price_rl);
		first_pay_txt = (TextView) findViewById(R.id.first_pay_tv);
		month_price_txt = (TextView) findViewById(R.id.month_price_tv);
		//展示数据列表
		list_view = (PullToRefreshListView) findViewById(R.id.list_view_pfl);
		View empty = findViewById(R.id.empty_tv);
		list_view.setEmptyView(empty);
	}


	@Override
	protected void initData() {
		initTitle(getApplicationContext().getResources().getString(R.string.select_car));
		
		list_view.setMode(PullToRefreshBase.Mode.BOTH);
		initIndicator(list_view);
		select_action = new SelectCarActionImpl();
		cars = new ArrayList<>();
		adapter = new SelectCarSourceAdapter(getApplicationContext(), cars);
		list_view.setAdapter(adapter);
		// Loads page 1 with no filters, and its reply also fills the filter choices.
		loadCarData(null, null, page);
	}


	@Override
	protected void initListener() {
		first_pay_rl.setOnClickListener(this);
		month_price_rl.setOnClickListener(this);
		list_view.setOnRefreshListener(this);
		list_view.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is taken one lower before indexing cars, so position 1 maps to the
		// first car.
		CarShopEntity entity = cars.get(position - 1);
		Intent intent = new Intent(getApplicationContext(),SelectCarDetailsActivity.class);
		intent.putExtra("car_id", entity.getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadCarData(String.format("%d", first_pay_id),String.format("%d", month_price_id) , page);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is raised before the request is sent, and taken back when the page does not come.
		page ++;
		loadCarData(String.format("%d", first_pay_id),String.format("%d", month_price_id) , page);
	}

	private void loadCarData(String down_pay,String month_pay,int page){
		showDialog(null, false);
		// Inside the callback, page is the value this call was made with, not the field. Each
		// reply therefore checks the page it requested, even if the field has moved on since.
		select_action.loadFiltrateParams(down_pay, month_pay, page, new HttpEngine.ResultCallback() {
			
			@Override
			public void onSuccess(JSONObject result) {
				dismissDialog();
				String code  = result.optString("returnCode");
				if (code.equals("10000")) {
					if (is_first) {
						// The down and month arrays are both read from returnInfo.choices and kept
						// for the popups.
						JSONObject choices = result.optJSONObject("returnInfo").optJSONObject("choices");
						down = ParseUtils.parseJsonArray(choices.optString("down"), SelectCarEntity.class);
						month = ParseUtils.parseJsonArray(choices.optString("month"), SelectCarEntity.class);
						is_first = false;
					}
					// 获取 全部数据
					List<CarShopEntity> content = ParseUtils.parseJsonArray(result.optJSONObject("returnInfo").optString("content","[]"), CarShopEntity.class);
					// Page 1 replaces the list, and a later page is added to it.
					if (page == 1) {
						adapter.resetData(content);
					} else {
						cars.addAll(content);
						adapter.notifyDataSetChanged();
					}
					
				} else {
					// 10060 on page 1 clears the list by passing null; on a later page there is
					// just no more. Every code other than 10000 shows returnMsg.
					if (page > 1) {
						// Setting the field to one below the requested page, for example 2 after
						// page 3 fails, makes the next pull up ask for page 3 again.
						SelectCarActivity.this.page = page - 1;
					} else if (code.equals("10060")) {
						//清空列表数据
						adapter.resetData(null);
					} 
					showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
				}
				// The refresh indicator is closed only when one is running, on success and on
				// failure alike.
				if (list_view.isRefreshing()) {
					list_view.onRefreshComplete();					
				}
			}
			
			@Override
			public void onError(int error_code, String msg) {
				dismissDialog();
				if (page > 1) {
					SelectCarActivity.this.page = page - 1;
				}
				showToast(msg, Toast.LENGTH_SHORT);
				if (list_view.isRefreshing()) {
					list_view.onRefreshComplete();					
				}
			}
		});
	}
	
	/**
	 * type picks which filter id a choice sets: 0 for down payment, 1 for monthly payment. When
	 * the popwindow argument is null, a new modal popup is built that lists the given choices,
	 * takes the anchor row's width and is shifted 2 pixels up. A choice updates the row text and
	 * its filter id, then reloads from page 1 with both current ids. A null list means the choices
	 * have not loaded yet. Exceptions are printed and dropped.
	 */
	private void setPopwindows(final int type,ListPopupWindow popwindow,RelativeLayout rl,final TextView textView,final List<SelectCarEntity> list) {
		try {
			if (list != null) {
				if (popwindow == null) {
					popwindow = new ListPopupWindow(getApplicationContext());
					popwindow.setWidth(rl.getWidth());
					popwindow.setHeight(LayoutParams.WRAP_CONTENT);
					popwindow.setVerticalOffset(-2);
					popwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_select_pop_bg));
					popwindow.setAdapter(new SelectChoicesAdapter(getApplicationContext(), list));
					popwindow.setAnchorView(rl);
					popwindow.setModal(true);
					final ListPopupWindow finalPopwindow = popwindow;
					popwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SelectCarEntity entity = list.get(position);
							textView.setText(entity.getName());
							finalPopwindow.dismiss();
							if (type == 0) {
								first_pay_id = entity.getId();
							} else if(type == 1) {
								month_price_id = entity.getId();
							}
							page = 1;
							
							loadCarData(first_pay_id+"", month_price_id+"", page);
						}
					});
				}
				popwindow.show();
			} else {
				//正在加载筛选条件
				showToast("正在加载数据...", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_pay_rl:
			setPopwindows(0, first_pop, first_pay_rl, first_pay_txt,down);
			break;
		case R.id.month_price_rl:
			setPopwindows(1, price_pop, month_price_rl, month_price_txt,month);
			break;
		default:
			break;
		}
	}
}
