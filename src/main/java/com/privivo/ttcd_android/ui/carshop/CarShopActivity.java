/*
 * Lists car-shop entries in a pull-to-refresh scroll view with a banner carousel above them,
 * fetching them page by page through CarShopAction.loadFront. Pulling down resets page to 1 and
 * pulling up moves it forward; both then call loadData. loadData shows the progress dialog and, on
 * a 10000 return code, fills the carousel from returnInfo.title and the list from
 * returnInfo.content. The list and its CarShopAdapter share the datas list, so changes to datas
 * appear after notifyDataSetChanged. Tapping an entry opens CarShopDetailActivity with that
 * entry's id.
 */
package com.privivo.ttcd_android.ui.carshop;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CarShopAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CarShopAction;
import com.privivo.ttcd_android.core.CarShopActionImpl;
import com.privivo.ttcd_android.entity.CarShopEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.ImageCycleView;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 车城
 */
public class CarShopActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ImageCycleView.ImageCycleViewListener {

    private CarShopAction action;
    private ImageButton back_ib;
    private RelativeLayout back_rl;
    private PullToRefreshScrollView scroll;
    /**
     * 轮播图
     */
    private ImageCycleView cycle_view;
    private ListView list;
    private CarShopAdapter adapter;
    /**
     * Handed to the adapter, which reads this same list; it is only changed in loadData's success
     * path.
     */
    private List<CarShopEntity> datas;
    /**
     * Page number sent to loadFront; starts at 1, and loadData uses it to decide between replacing
     * and appending the list contents.
     */
    private int page = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_shop);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        scroll = (PullToRefreshScrollView) findViewById(R.id.category_sv);
        cycle_view = (ImageCycleView) findViewById(R.id.image_cycle_view);
        list = (ListView) findViewById(R.id.category_list);
    }

    @Override
    protected void initData() {
        // dia is the inherited progress dialog, shown before every request and dismissed in both
        // callbacks.
        dia = new IndicatorDialog(this);
        TextView textView = (TextView) findViewById(R.id.title_tv);
        textView.setText("天天车城");
        action = new CarShopActionImpl();
        datas = new ArrayList<CarShopEntity>();
        adapter = new CarShopAdapter(getApplicationContext(), datas);
        list.setAdapter(adapter);
        list.setFocusable(false);
        loadData();
    }

    private void setImageCycle(ArrayList<String> data) {
        // Each call replaces the carousel's images with the URLs from the latest response, and
        // passes this activity as the listener so displayImage and onImageClick below serve the
        // carousel.
        cycle_view.setImageResources(data, this,
                R.drawable.shape_small_circle_one, R.drawable.shape_circle_white);
    }

    @Override
    protected void initListener() {
        back_rl.setOnClickListener(this);
        back_ib.setOnClickListener(this);
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The label records the time of this refresh and is shown in the pull header.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Pulling down always starts over from the first page, so the success path clears
                // datas before adding the new items.
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // The page is advanced before the request is sent, and onError takes it back.
                page += 1;
                loadData();
            }
        });
        // BOTH turns on the pull-down and pull-up gestures handled above.
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnItemClickListener(this);
        initIndicator(scroll);
    }

    private void loadData() {
        dia.show();
        action.loadFront(page, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dia.dismiss();
                // A refresh is only running when the request came from a pull gesture; the first
                // load from initData starts none.
                if (scroll.isRefreshing()) {
                    scroll.onRefreshComplete();
                }
                if (result != null) {
                    // Only returnCode 10000 counts as success; any other code shows the server's
                    // returnMsg instead.
                    if (result.optString("returnCode").equals("10000")) {
                        JSONObject jo = result.optJSONObject("returnInfo");
                        JSONArray title = jo.optJSONArray("title");
                        // When title is missing or empty the carousel keeps the images it already
                        // had.
                        if (title != null && title.length() > 0) {
                            ArrayList<String> imgs = new ArrayList<>();
                            for (int i = 0; i < title.length(); i++) {
                                JSONObject object = title.optJSONObject(i);
                                String image = object.optString("image");
                                imgs.add(image);
                            }
                            setImageCycle(imgs);
                        }
                        String content = jo.optString("content");
                        // content is a JSON array string parsed into CarShopEntity objects; for
                        // example page 2 with 10 items appends them after the items from page 1.
                        List<CarShopEntity> tmp = ParseUtils.parseJsonArray(content, CarShopEntity.class);
                        Log.e("CarShopActivity-->content", tmp.size() + "---->" + content);
                        // Page 1 replaces the list contents, and a later page is added to them.
                        if (page == 1) datas.clear();
                        datas.addAll(tmp);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dia.dismiss();
                if (scroll.isRefreshing()) {
                    scroll.onRefreshComplete();
                }
                showToast(msg, Toast.LENGTH_SHORT);
                // A failed pull-up is asked for again by the next one.
                if (page > 1) page -= 1;
            }
        });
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
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes datas directly, and the entry's id travels under car_id, the key
        // CarShopDetailActivity reads in initView.
        Intent intent = new Intent(getApplicationContext(), CarShopDetailActivity.class);
        intent.putExtra("car_id", datas.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void displayImage(final String imageURL, ImageView imageView) {
        // Carousel images are loaded cropped to fill their view.
        HttpEngine.image(imageView, imageURL, HttpEngine.getScaleBitmapOption(ImageView.ScaleType.CENTER_CROP));
    }

    @Override
    public void onImageClick(int position, View imageView) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
