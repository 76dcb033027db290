/*
 * Shows a drop-down for picking a car brand and then one of its series. The choice goes to an
 * onModelItemClickListener as brand id, series id and series name. Brands are fetched from the
 * server on the first showPopupWindow call. Tapping a real brand fetches that brand's series, and
 * tapping a series reports the choice and closes the popup. Each list keeps a placeholder with a
 * null id at index 0. An alphabet side bar scrolls the brand list to the first brand with the
 * touched initial. Both requests show a shared loading dialog and show a toast on failure.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CarBrandAdapter;
import com.privivo.ttcd_android.adapter.CarNewSeriesAdapter;
import com.privivo.ttcd_android.core.CarEvaluateAction;
import com.privivo.ttcd_android.core.CarEvaluateActionImpl;
import com.privivo.ttcd_android.entity.CarBrandEntity;
import com.privivo.ttcd_android.entity.CarSeriesEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModelPopupWindow extends PopupWindow implements CarBrandAdapter.OnBrandItemClickListener, CarNewSeriesAdapter.OnSeriesItemClickListener, OnQuickSideBarTouchListener {
    private ListView brand_lv;
    private ListView series_lv;
    private List<CarBrandEntity> brands;
    private List<CarSeriesEntity> series;
    private CarBrandAdapter brand_adapter;
    private CarNewSeriesAdapter series_adapter;
    private QuickSideBarView quick_view;
    private TextView letter_show;
    private CarBrandEntity car_brand;
    private CarSeriesEntity car_series;
    private TextView empty;
    private Context context;
    private CarEvaluateAction action;
    private View content_view;
    private IndicatorDialog dia;
    /**
     * Maps each brand initial to the index of the first brand with that initial in brands. Only
     * loadBrandData fills it, so the side bar cannot scroll before brands arrive.
     */
    private ArrayMap<String, Integer> letters = new ArrayMap<>();
    private onModelItemClickListener listener;
    private String brand_id;
    private String series_id;
    /**
     * Cleared on the first show right after the brand request is sent, so later shows never
     * request brands again, whatever the response.
     */
    private Boolean is_first = true;

    public ModelPopupWindow(Context context, onModelItemClickListener listener) {
        this.context = context;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content_view = inflater.inflate(R.layout.part_model, null);
        setContentView(content_view);

        //设置宽度
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置可获得焦点
        this.setFocusable(true);
        //设置可触摸弹出框以外的区域
        this.setOutsideTouchable(true);
        //更新popupWindow的状态
        this.update();
        //设置背景色
        ColorDrawable dw = new ColorDrawable(0);
        //设置背景色
        this.setBackgroundDrawable(dw);
        //设置动画样式
        this.setAnimationStyle(R.style.DialogAnimation);

        brands = new ArrayList<>();
        series = new ArrayList<>();

        // Placeholder brand that stays at index 0 of brands; choosing it sends a null brand_id and
        // skips the series request.
        car_brand = new CarBrandEntity();
        // 将不限品牌的信息填充好
        car_brand.setBrand_id(null);
        car_brand.setBrand_name("不限品牌");
        // This initial becomes the placeholder's side-bar key, mapped to index 0 once brands load.
        car_brand.setInitial("☆");
        car_brand.setUpdate_time("2016");

        brands.add(car_brand);

        // Placeholder series kept at index 0 of series; choosing it reports a null series_id.
        car_series = new CarSeriesEntity();

        car_series.setSeries_id(null);
        car_series.setSeries_name("不限车型");
        car_series.setUpdate_time(null);
        car_series.setSeries_group_name(null);

        series.add(car_series);

        brand_adapter = new CarBrandAdapter(context, brands, this);
        series_adapter = new CarNewSeriesAdapter(context, series, this);

        action = new CarEvaluateActionImpl();

        brand_lv = (ListView) content_view.findViewById(R.id.brand_lv);
        series_lv = (ListView) content_view.findViewById(R.id.series_lv);
        quick_view = (QuickSideBarView) content_view.findViewById(R.id.quick_side_bar_qsb);
        letter_show = (TextView) content_view.findViewById(R.id.letter_show_tv);
        empty = (TextView) content_view.findViewById(R.id.empty_tv);
        quick_view.setOnQuickSideBarTouchListener(this);

        brand_lv.setAdapter(brand_adapter);
        series_lv.setAdapter(series_adapter);

        // Both lists share one empty view.
        brand_lv.setEmptyView(empty);
        series_lv.setEmptyView(empty);
        dia = new IndicatorDialog(context);
    }

    @Override
    public void onBrandItemClick(TextView view, int position) {
        // Stores the tapped brand's id for the later series callback and marks that row in the
        // adapter. A null or empty id, as on the placeholder, resets series to the placeholder
        // alone without a request.
        brand_id = brands.get(position).getBrand_id();
        Log.e("brand_id", "brand_id--->" + brand_id);
        brand_adapter.setBrand_position(position);
        if (TextUtils.isEmpty(brand_id)) {
            List<CarSeriesEntity> entities = new ArrayList<>();
            entities.add(0, car_series);
            // series is cleared and refilled in place rather than reassigned, so it stays the same
            // list object that was passed to series_adapter.
            series.clear();
            series.addAll(entities);
            series_adapter.notifyDataSetChanged();
        } else {
            loadSeriesData(brand_id);
        }
    }

    @Override
    public void onSeriesItemClick(TextView view, int position) {
        // position indexes series directly, so position 0 is the placeholder.
        CarSeriesEntity entity = series.get(position);
        series_id = entity.getSeries_id();
        Log.e("series_id", "series_id--->" + series_id);
        // brand_id is the last clicked brand id, null if none was clicked or the placeholder was.
        // The third argument is the series name.
        listener.onModelClick(brand_id, series_id, entity.getSeries_name());
        dismiss();
    }

    @Override
    public void onLetterChanged(String letter, int position, int y) {
        // The overlay shows the letter even when no brand has that initial.
        letter_show.setText(letter);
        // For a known initial, series resets to the placeholder and the brand list scrolls so the
        // first matching brand is at the top; brand_id is left as it was. With letters {☆:0, A:1,
        // B:4}, touching B puts index 4 at the top.
        if (letters.containsKey(letter)) {
            List<CarSeriesEntity> entities = new ArrayList<>();
            entities.add(0, car_series);
            series.clear();
            series.addAll(entities);
            series_adapter.notifyDataSetChanged();
            brand_lv.setSelectionFromTop(letters.get(letter), 0);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        //可以自己加入动画效果渐显渐隐
        letter_show.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Toggles the popup: on the first show it starts the brand request before opening below view,
     * offset as in the other drop-downs; if the popup is already showing, it closes it.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            if (is_first) {
                loadBrandData();
                is_first = false;
            }
            this.showAsDropDown(view, view.getLayoutParams().width / 2,
                    (int) (1 * AdaptiveEngine.ScreenDensity));
        } else {
            this.dismiss();
        }
    }

    public interface onModelItemClickListener {
        void onModelClick(String brand_id, String series_id, String series_name);
    }

    private void loadBrandData() {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        dia.show();
        action.loadBrand(new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dia.dismiss();
                if (result != null) {
                    // Only returnCode "10000" counts as success; any other code shows returnMsg in
                    // a toast, and a null result just closes the dialog.
                    if (result.optString("returnCode").equals("10000")) {
                        JSONObject info = result.optJSONObject("returnInfo");
                        if (info != null) {
                            String brand_list = info.optString("brand_list", "[]");
                            if (brand_list != null) {
                                // Parses brand_list, or "[]" when it is absent, then puts the
                                // placeholder back at index 0 so indices match the rows.
                                List<CarBrandEntity> entities = ParseUtils.parseJsonArray(brand_list,
                                        CarBrandEntity.class);
                                entities.add(0, car_brand);
                                int position = 0;
                                // Keeps only the first index of each initial; e.g. ☆ maps to 0 and
                                // the first brand with A maps to 1.
                                for (CarBrandEntity brand : entities) {
                                    String letter = brand.getInitial();
                                    if (!letters.containsKey(letter)) {
                                        letters.put(letter, position);
                                    }
                                    position++;
                                }
                                // Refills brands in place and notifies the adapter, as with
                                // series.
                                brands.clear();
                                brands.addAll(entities);
                                brand_adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(context, result.optString("returnMsg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dia.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadSeriesData(String brand_id) {
        dia.show();
        action.loadSeries(brand_id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dia.dismiss();
                if (result != null) {
                    if (result.optString("returnCode").equals("10000")) {
                        // Reads series_list from returnInfo, using "[]" when it is absent.
                        String series_list = result.optJSONObject("returnInfo").optString("series_list",
                                "[]");
                        if (series_list != null) {
                            List<CarSeriesEntity> entities = ParseUtils.parseJsonArray(series_list,
                                    CarSeriesEntity.class);
                            // The placeholder is inserted at index 0 before series is replaced, so
                            // after a successful load "不限车型" is always the first row.
                            entities.add(0, car_series);
                            series.clear();
                            series.addAll(entities);
                            series_adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, result.optString("returnMsg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // On a failed request the loading dialog closes and msg is shown in a toast; the
                // series list stays as it was.
                dia.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
