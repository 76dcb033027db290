/*
 * Shows a paged list of shops under an image carousel, inside a pull-to-refresh scroll view.
 * onCreateView runs initView, initData and initListener in that order, and initData issues the
 * first request for page 1. Pulling down resets page to 1 and pulling up increments it, and both
 * then call loadData. loadData sends the current page, fills the carousel from the "title" array
 * and merges the "content" entries into the adapter's list. Tapping a row opens the detail screen
 * with that row's id, and the carousel loads its images through HttpEngine.
 */
package com.privivo.ttcd_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CarShopAdapter;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.CarShopAction;
import com.privivo.ttcd_android.core.CarShopActionImpl;
import com.privivo.ttcd_android.entity.CarShopEntity;
import com.privivo.ttcd_android.ui.carshop.CarShopDetailActivity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.ImageCycleView;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarShopFragment extends BaseFragment implements
        ImageCycleView.ImageCycleViewListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView scroll;

    private ImageCycleView cycle_view;

    private ListView list;

    private CarShopAction action;

    private List<CarShopEntity> datas;

    private CarShopAdapter adapter;

    private IndicatorDialog dia;

    /**
     * Page number sent with each request. It starts at 1, is reset by pull-down and increased by
     * pull-up, and the response handler reads it to decide between replacing and appending rows.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_carshop, container, false);
            initView(view);
            // initView must run first because initData uses the list view, and the loadData it
            // starts needs the dialog and scroll view that initView finds.
            initData();
            initListener();

        return view;
    }

    private void initData() {

        action = new CarShopActionImpl();

        datas = new ArrayList<>();

        adapter = new CarShopAdapter(getActivity().getApplicationContext(), datas);
        list.setAdapter(adapter);
        list.setFocusable(false);

        loadData();
    }

    private void initView(View view) {

        dia = new IndicatorDialog(getContext());
        scroll = (PullToRefreshScrollView)
                view.findViewById(R.id.category_sv);

        cycle_view = (ImageCycleView) view.findViewById(R.id.image_cycle_view);

        list = (ListView) view.findViewById(R.id.category_list);
    }

    private void setImageCycle(ArrayList<String> data) {

        // This fragment is passed as the listener, so the carousel calls back displayImage for
        // each URL and onImageClick on taps; the two drawable resources are handed to the
        // carousel.
        cycle_view.setImageResources(data, this,
                R.drawable.shape_small_circle_one, R.drawable.shape_circle_white);
    }

    protected void initListener() {
        // Mode BOTH enables both the pull-down and the pull-up gesture, which arrive at
        // onPullDownToRefresh and onPullUpToRefresh.
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        initIndicator();
        scroll.setOnRefreshListener(this);
        list.setOnItemClickListener(this);
    }

    private void initIndicator() {

        // getLoadingLayoutProxy(true, false) targets only the pull-down header, and the later
        // (false, true) call targets only the pull-up footer, so each gets its own labels.
        ILoadingLayout proxy = scroll.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新");
        proxy.setReleaseLabel("放开以刷新");
        proxy.setRefreshingLabel("正在玩命地加载....");

        proxy = scroll.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel("上拉加载更多");
        proxy.setReleaseLabel("放开以加载");
        proxy.setRefreshingLabel("正在玩命地加载....");
    }

    private void loadData() {

       dia.show();

        action.loadFront(page, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                dia.dismiss();
                // Ends the pull animation started by a gesture; on the first load nothing is
                // refreshing, so the call is skipped.
                if (scroll.isRefreshing())
                    scroll.onRefreshComplete();

                if (result != null) {

                    if (result.optString("returnCode").equals("10000")) {

                        JSONObject info = result.optJSONObject("returnInfo");

                        JSONArray array = info.optJSONArray("title");
                        // The carousel is reset only when the response has at least one banner; an
                        // empty or absent "title" array leaves the previous images in place.
                        if (array != null && array.length() > 0) {

                            ArrayList<String> imgs = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                // Each banner element is an object whose "image" field holds the
                                // URL later passed to displayImage.
                                String image = array.optJSONObject(i).optString("image");
                                imgs.add(image);
                            }

                            setImageCycle(imgs);
                        }

                        String content = info.optString("content");
                        List<CarShopEntity> entities = ParseUtils.
                                parseJsonArray(content, CarShopEntity.class);
                        // Page 1 replaces the list, and a later page is added to it.
                        if (page == 1) datas.clear();
                        datas.addAll(entities);
                        adapter.notifyDataSetChanged();
                    } else
                        showToast(result.optString("returnMsg", null),
                                Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(int error_code, String msg) {

                dia.dismiss();
                // The pull indicator is closed on failure as well as on success.
                if (scroll.isRefreshing())
                    scroll.onRefreshComplete();
                showToast(msg, Toast.LENGTH_SHORT);

            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void displayImage(String imageURL, ImageView imageView) {

        HttpEngine.image(imageView, imageURL,
                HttpEngine.getScaleBitmapOption(ImageView.ScaleType.CENTER_CROP));
    }

    @Override
    public void onImageClick(int position, View imageView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent(getActivity().getApplicationContext(),
                CarShopDetailActivity.class);
        // The detail screen receives the shop id under the "car_id" key.
        intent.putExtra("car_id", datas.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // Builds an abbreviated date-and-time string for the current moment, shown as the header's
        // last-updated label.
        String label = DateUtils.formatDateTime(
                getActivity().getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Going back to page 1 makes the response handler clear datas before adding the fresh
        // rows.
        page = 1;

        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        String label = DateUtils.formatDateTime(
                getActivity().getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME |
                        DateUtils.FORMAT_SHOW_DATE |
                        DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Example: after the first load page is 1; one pull-up requests page 2, and that response
        // is appended after the existing rows.
        page += 1;

        loadData();
    }
}
