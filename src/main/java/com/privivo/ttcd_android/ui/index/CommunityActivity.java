/*
 * Shows a paged community feed in a pull-to-refresh list and opens a picture preview when an image
 * in a feed item is tapped. initData builds the adapter over the shared datas list, enables
 * pulling at both ends and loads page 1, using the list and empty views that initView has already
 * found. Pull-down resets the page counter to 1 and pull-up advances it. Both go through
 * loadCommunity, whose callback either replaces the feed or appends to it and then ends the
 * refresh animation.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CommunityAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CommunityAction;
import com.privivo.ttcd_android.core.CommunityActionImpl;
import com.privivo.ttcd_android.entity.CommunityEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommunityActivity extends BaseActivity implements NineGridlayout.ImgClickListener {
	private CommunityAction community;
	private CommunityAdapter adapter;
	private List<CommunityEntity> datas;
	private PullToRefreshListView list_view;
	private TextView empty;
	/**
	 * Page number of the most recent request. It starts at 1, and 1 is the only value that makes a
	 * load replace the feed rather than append to it.
	 */
	private int page = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_community);
		list_view = (PullToRefreshListView) findViewById(R.id.community_list_lv);
		empty = (TextView) findViewById(R.id.empty_tv);
	}

	@Override
	protected void initData() {
		initTitle(getString(R.string.index_community));
		datas = new ArrayList<>();
		community = new CommunityActionImpl();
		// 初始化适配器
		adapter = new CommunityAdapter(this, datas, this);
		// 设置pullToRefresh模式
		list_view.setMode(PullToRefreshBase.Mode.BOTH);
		initIndicator(list_view);
		list_view.setAdapter(adapter);
		// The list shows the empty text view whenever the adapter reports no rows.
		list_view.setEmptyView(empty);
		loadCommunity(page);
	}

	@Override
	protected void initListener() {
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新 page重置成初始页
				page = 1;
				// 给listview填充数据
				loadCommunity(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载 page++
				page++;
				// 给listview,添加数据
				loadCommunity(page);
			}
		});
	}

	/**
	 * 获悉社区数据
	 *
	 * @param page
	 */
	private void loadCommunity(int page) {
		// The stored API key is sent with every page request, and null is passed on if none was
		// saved.
		String apikey = getSharedPreferences().getString("apikey", null);
		community.loadListData(apikey, page + "", new HttpEngine.ResultCallback() {
			@Override
			public void onSuccess(JSONObject result) {
                // Only returnCode 10000 counts as success. Any other code leaves the list
                // unchanged and shows returnMsg.
                if (result.optString("returnCode").equals("10000")){
                    String info = result.optString("returnInfo");
                    // This local list shadows the field datas, which the adapter holds. Page 1
                    // replaces the feed, and a later page is added to it.
                    List<CommunityEntity> datas = ParseUtils.parseJsonArray(info, CommunityEntity.class);
                    // This page is the method parameter captured when the request was sent, not
                    // the field, so a later pull cannot change which branch this response takes.
                    if (page == 1) {
                        adapter.resetData(datas);
                    } else {
                        CommunityActivity.this.datas.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }
                }else showToast(result.optString("returnMsg",null),Toast.LENGTH_SHORT);
                // The spinner is ended only when a pull started it, because the first load from
                // initData is not a pull.
                if(list_view.isRefreshing())list_view.onRefreshComplete();
            }

			@Override
			public void onError(int error_code, String msg) {
                showToast(msg,Toast.LENGTH_SHORT);
                if(list_view.isRefreshing())list_view.onRefreshComplete();
            }
		});
	}

	@Override
	public void onImgClick(String url) {
		try {
			Log.e("点击", "图片点击" + url);
			Intent intent = new Intent(this.getApplicationContext(), PicturePreviewActivity.class);
			// The same URL is passed as both the small and the full picture path.
			intent.putExtra("smallPath", url);
			intent.putExtra("url", url);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
