/*
 * Shows the user's bank cards in a list inside a pull-to-refresh scroll view and lets them unbind
 * a card or make it the default. getBankCards fetches the cards through CardHoldAction with the
 * stored apikey. It runs from initData, from every onResume and on each pull, so the list is
 * fetched again when the user returns from BindCardOneActivity. The adapter reports row actions
 * through unBindClick and setDefaultCard. These store the row index and the chosen action in
 * position and is_unbind, then open one shared confirmation dialog. Its confirm button runs
 * unBindCard or defaultCard for that row.
 */
package com.privivo.ttcd_android.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CardHolderAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CardHoldAction;
import com.privivo.ttcd_android.core.CardHoldActionImpl;
import com.privivo.ttcd_android.entity.CardHolderEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: CardHolderActivity
 * @Description: 银行卡绑定
 * 
 */
public class CardHolderActivity extends BaseActivity implements
		View.OnClickListener, CardHolderAdapter.ClickListener {

	/**
	 * dialog_title, cancel_delete and confirm_delete belong to the confirmation dialog and stay
	 * null until showDialog first builds it.
	 */
	private TextView add_card, unbind, cancel_delete, confirm_delete,
			dialog_title;

	private ImageButton back_ib;

	private RelativeLayout back_rl;

	private ListView holder;

	private PullToRefreshScrollView scroll;

	private List<CardHolderEntity> datas;
	private CardHolderAdapter adapter;

	private CardHoldAction card_action;

	private Dialog dialog;
	private int position;
	/**
	 * Chooses which request the confirm button sends: true unbinds the card, false makes it the
	 * default.
	 */
	private boolean is_unbind;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_card_holder);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		add_card = (TextView) findViewById(R.id.add_card_tv);
		unbind = (TextView) findViewById(R.id.unbind_tv);
		holder = (ListView) findViewById(R.id.card_holder_lv);
		scroll = (PullToRefreshScrollView) findViewById(R.id.pull_scroll);
	}

	@Override
	protected void initData() {
		
		TextView title = (TextView)findViewById(R.id.title_tv);
		title.setText(getString(R.string.bank_holder));
		AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
		
		View top = findViewById(R.id.head_title_rl);
		Log.i(this.getLocalClassName(),(top==null)+"");
		
		AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, top);
		
		this.datas = new ArrayList<CardHolderEntity>();
		this.adapter = new CardHolderAdapter(this.getApplicationContext(),
				this.datas, this);
		this.holder.setAdapter(this.adapter);
		this.dia = new IndicatorDialog(this);
		this.card_action = new CardHoldActionImpl();
		// The unbind toggle stays hidden until a fetch returns at least one card.
		this.unbind.setVisibility(View.GONE);
		this.getBankCards();
	}

	@Override
	protected void initListener() {
		this.add_card.setOnClickListener(this);
		this.back_ib.setOnClickListener(this);
		this.back_rl.setOnClickListener(this);
		this.scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						getBankCards();
					}

				});
		this.unbind.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.getBankCards();
	}

	/**
	 * On success the list is cleared before it is refilled, so an empty or missing returnInfo
	 * array empties the screen and hides the unbind toggle. The array is turned back into text for
	 * ParseUtils to turn into entities.
	 */
	private void getBankCards() {
		this.dia.show();
		String apikey = this.getSharedPreferences().getString("apikey", null);
		this.card_action.getCardHold(apikey, new HttpEngine.ResultCallback() {

			@Override
			public void onSuccess(JSONObject result) {
				if (result != null) {
					if (result.optString("returnCode").equals("10000")) {
						JSONArray array = result.optJSONArray("returnInfo");
						datas.clear();
						if (array == null || array.length() == 0) {
							unbind.setVisibility(View.GONE);
							showToast("该用户暂无卡包!",Toast.LENGTH_SHORT);
						}  else {
							unbind.setVisibility(View.VISIBLE);
							List<CardHolderEntity> entities = ParseUtils
									.parseJsonArray(array.toString(),
											CardHolderEntity.class);
							for(CardHolderEntity ety : entities){
								Log.e("is_default", ety.getIs_default() + "<--");
							}
							if(entities.size() != 0)
							datas.addAll(entities);
							Log.i(getLocalClassName(), "卡包大小--->" + datas.size());
						} 
						adapter.notifyDataSetChanged();

					} else {
						showToast(result.optString("returnMsg"),
								Toast.LENGTH_SHORT);
					}
				}
				// The refresh and the progress dialog end whatever the response was, including a
				// null result. onDestroy drops scroll, and an answer may still come after it.
				if (scroll != null && scroll.isRefreshing())
					scroll.onRefreshComplete();
				dia.dismiss();

			}

			@Override
			public void onError(int error_code, String msg) {
				dia.dismiss();
				if (scroll != null && scroll.isRefreshing())
					scroll.onRefreshComplete();
				showToast(msg, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * The dialog is built once, and its title is replaced on each call, so the same dialog serves
	 * both the unbind prompt and the default-card prompt.
	 */
	private void showDialog(String msg) {
		if (this.dialog == null) {
			this.dialog = new Dialog(this);
			this.dialog.setCancelable(false);
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.dialog.setContentView(R.layout.dialog_del_goods);
			this.dialog_title = (TextView) this.dialog
					.findViewById(R.id.title_tv);
			this.cancel_delete = (TextView) this.dialog
					.findViewById(R.id.cancel_delete_tv);
			this.confirm_delete = (TextView) this.dialog
					.findViewById(R.id.confirm_delete_tv);
			this.cancel_delete.setOnClickListener(this);
			this.confirm_delete.setOnClickListener(this);
		}
		if (this.dialog_title != null)
			this.dialog_title.setText(msg);

		this.dialog.show();
	}

	/**
	 * Any non-null result refreshes the adapter. The row is removed only when returnInfo's status
	 * is "0000", and errorInfo is shown as a toast in every case.
	 */
	private void unBindCard(final int position) {
		this.dia.show();
		CardHolderEntity entity = this.datas.get(position);
		String apikey = this.getSharedPreferences().getString("apikey", null);
		this.card_action.unBindCard(apikey, entity.getAcc_no(),
				new HttpEngine.ResultCallback() {

					@Override
					public void onSuccess(JSONObject result) {
						if (result != null) {
							if (result.optString("returnCode").equals("10000")) {
								JSONObject returnInfo = result
										.optJSONObject("returnInfo");
								String status = returnInfo.optString("status",
										null);
								String error_info = returnInfo.optString(
										"errorInfo", null);
								if (status.equals("0000"))
									datas.remove(position);
								showToast(error_info, Toast.LENGTH_SHORT);
							} else {
								showToast(result.optString("returnMsg"),
										Toast.LENGTH_SHORT);
							}
							adapter.notifyDataSetChanged();
						}
						dia.dismiss();
					}

					@Override
					public void onError(int error_code, String msg) {
						dia.dismiss();
						showToast(msg, Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * Success only shows a toast and leaves datas unchanged, so rows show the new default only
	 * after the next getBankCards.
	 */
	private void defaultCard(int position) {
		this.dia.show();
		CardHolderEntity entity = this.datas.get(position);
		String apikey = this.getSharedPreferences().getString("apikey", null);
		this.card_action.setDefaultCard(apikey, entity.getAcc_no(),
				new HttpEngine.ResultCallback() {

					@Override
					public void onSuccess(JSONObject result) {
						dia.dismiss();
						if (result != null) {
							if (result.optString("returnCode").equals("10000")) {
								showToast("该卡设置默认成功!", Toast.LENGTH_SHORT);
							} else {
								showToast(result.optString("returnMsg"),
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
		case R.id.back_ib:
			this.finishActivity();
			break;
		case R.id.unbind_tv:
			// The label text doubles as the mode flag. While it reads the unbind string, a tap
			// turns unbind mode on in the adapter and shows the finish string; any other text
			// turns it off again.
			if(this.unbind.getText().equals(this.getString(R.string.unbind))){
				this.unbind.setText(this.getString(R.string.finish));
				this.adapter.setIs_unbind(true);
			}else{
				this.unbind.setText(this.getString(R.string.unbind));
				this.adapter.setIs_unbind(false);
			}
			break;
		case R.id.add_card_tv:
			Intent add_card = new Intent(this.getApplicationContext(),
					BindCardOneActivity.class);
			this.startActivity(add_card);
			break;
		case R.id.cancel_delete_tv:
			if (this.dialog != null)
				this.dialog.dismiss();
			break;
		case R.id.confirm_delete_tv:
			if (this.dialog != null)
				this.dialog.dismiss();
			// position and is_unbind were set together by the adapter callback that opened this
			// dialog.
			if (this.is_unbind)
				this.unBindCard(this.position);
			else
				this.defaultCard(this.position);
			break;
		}
	}

	/**
	 * Clears the list and drops scroll and card_action. The callbacks in getBankCards check scroll
	 * for null because an answer can arrive after this runs.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.datas.clear();
		if (this.scroll != null && this.scroll.isRefreshing())
			this.scroll.onRefreshComplete();
		this.scroll = null;
		this.card_action = null;
	}

	@Override
	public void unBindClick(int position) {
		this.position = position;
		this.is_unbind = true;
		this.showDialog("是否解绑该银行卡?");
	}

	@Override
	public void setDefaultCard(int position) {
		this.position = position;
		this.is_unbind = false;
		this.showDialog("是否设为默认银行卡?");
	}

}
