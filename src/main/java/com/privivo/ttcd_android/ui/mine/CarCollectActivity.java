/*
 * Lists the user's saved cars in a pull-to-refresh list and lets them delete entries or open a
 * car's detail page. loadCarCollectionData fetches the list through CarShopAction with the stored
 * apikey and refills the datas list that the adapter draws. The delete label switches the adapter
 * into delete mode. In that mode a row tap stores its index and opens a confirm dialog, and
 * confirming calls delCarCollectionData. Outside delete mode a row tap opens
 * CarShopDetailActivity. initData creates the progress dialog and the action that every load
 * needs, so it must run before a load.
 */
package com.privivo.ttcd_android.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CarCollectAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CarShopAction;
import com.privivo.ttcd_android.core.CarShopActionImpl;
import com.privivo.ttcd_android.entity.CarCollectEntity;
import com.privivo.ttcd_android.ui.carshop.CarShopDetailActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 车辆收藏
 */
public class CarCollectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout back_rl;
	private ImageButton back_ib;
	private TextView delete;
	private TextView collect_record;
	private PullToRefreshListView list;

	private TextView cancel_delete, confirm_delete;

	/**
	 * The adapter holds this same list instance, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<CarCollectEntity> datas;
	private CarCollectAdapter adapter;
	private CarShopAction action;
	/**
	 * When true, the next tap on the delete label enters delete mode; showDel always stores the
	 * opposite of the mode it just applied.
	 */
	private boolean show_del;

	/**
	 * Built on first use by showDialog and reused for every later confirmation.
	 */
	private Dialog dialog;
	/**
	 * Index into datas, already shifted for the list header, of the row waiting for delete
	 * confirmation.
	 */
	private int position;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_car_collect);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		delete = (TextView) findViewById(R.id.delete_tv);
		collect_record = (TextView) findViewById(R.id.collect_record_tv);
		list = (PullToRefreshListView) findViewById(R.id.collect_list_lv);
		ScreenAdaptive();
	}

	@Override
	protected void initData() {
		this.dia = new IndicatorDialog(this);
		this.action = new CarShopActionImpl();
		this.datas = new ArrayList<CarCollectEntity>();
		this.adapter = new CarCollectAdapter(this.getApplicationContext(),
				this.datas);
		this.list.setAdapter(this.adapter);
		this.loadCarCollectionData();
	}

	@Override
	protected void initListener() {
		this.back_ib.setOnClickListener(this);
		this.back_rl.setOnClickListener(this);
		this.delete.setOnClickListener(this);
		this.list.setOnItemClickListener(this);
		this.list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						loadCarCollectionData();
					}
				});
	}

	private void ScreenAdaptive(){
		TextView title = (TextView)findViewById(R.id.title_tv);
		title.setText(R.string.car_collect);
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize ,title);
		
	}
	/**
	 * A null apikey from preferences is passed on unchanged. Both callbacks end a running
	 * pull-to-refresh and dismiss the progress dialog, so the list never stays stuck refreshing.
	 */
	private void loadCarCollectionData() {
		this.dia.show();
		String apikey = this.getSharedPreferences().getString("apikey", null);
		this.action.listCollect(apikey, new HttpEngine.ResultCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				dia.dismiss();
				if (list.isRefreshing())
					list.onRefreshComplete();
				if (result != null) {
					// optString returns an empty string for a missing key, so a response with no
					// returnCode takes the error branch instead of throwing.
					if (result.optString("returnCode").equals("10000")) {
						String return_info = result.optString("returnInfo",
								null);
						// The null fallback means a missing returnInfo shows the empty toast and
						// leaves the current rows, the count text and the delete label as they
						// were.
						if (return_info == null) {
							showToast("暂无收藏!", Toast.LENGTH_SHORT);
						} else {
							List<CarCollectEntity> entities = ParseUtils
									.parseJsonArray(return_info,
											CarCollectEntity.class);
							// A successful load replaces the whole list instead of appending, so
							// pulling to refresh never duplicates rows.
							datas.clear();
							datas.addAll(entities);
							adapter.notifyDataSetChanged();
							// For example, three parsed entries make the label read
							// "以上是您收藏历史的3条记录".
							collect_record.setText(String.format("以上是您收藏历史的%d条记录", datas.size()));
							if(datas.size() > 0) delete.setVisibility(View.VISIBLE);
							else delete.setVisibility(View.GONE);
							// Each load leaves delete mode, so the next delete tap enters it.
							showDel(false);
						}
					} else {
						showToast(result.optString("returnMsg", null),
								Toast.LENGTH_SHORT);
					}
				}

			}

			@Override
			public void onError(int error_code, String msg) {
				if (list.isRefreshing())
					list.onRefreshComplete();
				dia.dismiss();
				showToast(msg, Toast.LENGTH_SHORT);
			}
		});

	}

	/**
	 * On success the row is removed locally instead of reloading, and the count text is updated.
	 * The delete label is hidden once the last row is gone, while delete mode itself stays on.
	 */
	public void delCarCollectionData(final int position) {
		this.dia.show();
		String collection_id = this.datas.get(position).getCollection_id();
		String apikey = this.getSharedPreferences().getString("apikey", null);
		this.action.delCollect(apikey, collection_id, new HttpEngine.ResultCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				dia.dismiss();
				if (result != null) {
					if (result.optString("returnCode").equals("10000")) {
						datas.remove(position);
						adapter.notifyDataSetChanged();
						collect_record.setText(String.format("以上是您收藏历史的%d条记录", datas.size()));
						if(datas.size() == 0) delete.setVisibility(View.GONE);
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

	/**
	 * setCancelable(false) means only the cancel and confirm labels close the dialog. Their clicks
	 * go to this activity's onClick.
	 */
	private void showDialog() {
		if (this.dialog == null) {
			this.dialog = new Dialog(this);
			this.dialog.setCancelable(false);
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.dialog.setContentView(R.layout.dialog_del_goods);
			TextView title = (TextView) this.dialog.findViewById(R.id.title_tv);
			title.setText("确认从收藏中删除吗？");
			this.cancel_delete = (TextView) this.dialog
					.findViewById(R.id.cancel_delete_tv);
			this.confirm_delete = (TextView) this.dialog
					.findViewById(R.id.confirm_delete_tv);
			this.cancel_delete.setOnClickListener(this);
			this.confirm_delete.setOnClickListener(this);
		}
		this.dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:
		case R.id.back_rl:
			this.finishActivity();
			break;
		case R.id.cancel_delete_tv:
			if (this.dialog != null)
				this.dialog.dismiss();
			break;
		case R.id.confirm_delete_tv:
			if (this.dialog != null)
				this.dialog.dismiss();
			// Deletes the row whose index onItemClick stored in the position field.
			this.delCarCollectionData(position);
			break;
		case R.id.delete_tv:
			if (show_del)
				showDel(true);
			else
				showDel(false);
			break;
		}

	}

	/*
	 * 显示收藏删除布局
	 */
	private void showDel(boolean is_show) {
		this.adapter.setShow_del(is_show);
		if (is_show) {
			this.delete.setBackgroundColor(this.getApplicationContext()
					.getResources().getColor(R.color.app_color));
			this.delete.setText("完成");
		} else {
			this.delete.setBackgroundResource(R.mipmap.collect_del);
			this.delete.setText("");
		}
		show_del = !is_show;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// list positions are shifted by one for the pull-to-refresh header
		if (this.adapter.getShow_del()) {
			// For example, the first data row arrives as position 1 and maps to index 0 in datas;
			// the detail intent uses the same shift.
			this.position = position - 1;
			this.showDialog();
		} else {
			Intent intent = new Intent(this.getApplicationContext(),
					CarShopDetailActivity.class);
			intent.putExtra("car_id", this.datas.get(position - 1).getCar_id());
			this.startActivity(intent);
		}
	}

}
