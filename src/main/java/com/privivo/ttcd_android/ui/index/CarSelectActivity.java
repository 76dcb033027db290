/*
 * Lets the user pick a car brand, then a series of that brand, then a model of that series, from
 * three side-by-side lists, and returns the choice to the caller. Each list is filled by a request
 * through CarEvaluateActionImpl: a brand tap loads series, a series tap loads models, and a model
 * tap finishes with the result. Responses replace the contents of the same list objects the
 * adapters were given and then notify the adapter. Column widths are rewritten through the lists'
 * layout params as each level appears. onDestroy nulls the lists, and the success callbacks check
 * for that before touching the UI.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CarBrandAdapter;
import com.privivo.ttcd_android.adapter.CarModelAdapter;
import com.privivo.ttcd_android.adapter.CarSeriesAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CarEvaluateAction;
import com.privivo.ttcd_android.core.CarEvaluateActionImpl;
import com.privivo.ttcd_android.entity.CarBrandEntity;
import com.privivo.ttcd_android.entity.CarModelEntity;
import com.privivo.ttcd_android.entity.CarSeriesEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarSelectActivity extends BaseActivity implements View.OnClickListener,
        CarBrandAdapter.OnBrandItemClickListener, CarSeriesAdapter.OnSeriesItemClickListener,
        CarModelAdapter.OnModelItemClickListener {

    private ListView brand, series, model;

    /**
     * These backing lists are shared with their adapters; they are filled in place and reassigned
     * only in onDestroy.
     */
    private List<CarBrandEntity> brands;
    private CarBrandAdapter brand_adapter;
    private List<CarSeriesEntity> serie;
    private CarSeriesAdapter series_adapter;
    private List<CarModelEntity> models;
    private CarModelAdapter model_adapter;

    private CarEvaluateAction action;

    //返回给调用方的已选值
    private String brand_name, series_name, brand_id, series_id;

    /**
     * These are the lists' own params objects, so changing a width and passing them back through
     * setLayoutParams resizes that column.
     */
    ViewGroup.MarginLayoutParams brand_params;
    ViewGroup.MarginLayoutParams series_params;
    ViewGroup.MarginLayoutParams model_params;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_evaluate);
        brand = (ListView) findViewById(R.id.brand_lv);
        series = (ListView) findViewById(R.id.series_lv);
        model = (ListView) findViewById(R.id.model_lv);
    }

    @Override
    protected void initData() {
        initTitle(this.getApplicationContext().getString(R.string.select_model));
        action = new CarEvaluateActionImpl();
        // Read after initView has bound the lists; the casts assume the parent layout supplies
        // margin params.
        brand_params = (ViewGroup.MarginLayoutParams) brand.getLayoutParams();
        series_params = (ViewGroup.MarginLayoutParams) series.getLayoutParams();
        model_params = (ViewGroup.MarginLayoutParams) model.getLayoutParams();
        brands = new ArrayList<>();
        serie = new ArrayList<>();
        models = new ArrayList<>();

        // Each adapter gets the activity as its click listener, which is how the item click
        // methods below are reached.
        brand_adapter = new CarBrandAdapter(getApplicationContext(), brands, this);
        series_adapter = new CarSeriesAdapter(getApplicationContext(), serie, this);
        model_adapter = new CarModelAdapter(getApplicationContext(), models, this);

        brand.setAdapter(brand_adapter);
        series.setAdapter(series_adapter);
        model.setAdapter(model_adapter);

        loadBrandData();
    }

    //  加载品牌数据
    private void loadBrandData() {
        // Shows the wait dialog, which both callbacks dismiss before anything else.
        showDialog(null, false);
        action.loadBrand(new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                // onDestroy drops the lists, so an answer after it is not shown.
                if (result != null && brands != null) {
                    if (result.optString("returnCode").equals("10000")) {
                        // brand_list arrives as a JSON array string inside returnInfo and is
                        // turned into entities by ParseUtils.
                        String brand_list = result.optJSONObject("returnInfo").optString("brand_list");
                        if (brand_list != null) {
                            List<CarBrandEntity> brand_source = ParseUtils.parseJsonArray(brand_list, CarBrandEntity.class);
                            // Clearing and refilling keeps the list object the adapter holds, so
                            // notifyDataSetChanged is enough to show the new rows.
                            brands.clear();
                            brands.addAll(brand_source);
                            brand_adapter.notifyDataSetChanged();
                            // A fresh brand list hides the model column, since no series is chosen
                            // yet.
                            model.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(result.optString("returnMsg"), Toast.LENGTH_SHORT);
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

    //  加载车系数据
    private void loadSeriesData(String brand_id) {
        showDialog(null, false);
        action.loadSeries(brand_id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                // The null check on serie guards against responses that arrive after onDestroy, as
                // in the brand load.
                if (result != null && serie != null) {
                    if (result.optString("returnCode").equals("10000")) {
                        String series_list = result.optJSONObject("returnInfo").optString("series_list");
                        if (series_list != null) {
                            List<CarSeriesEntity> series_source = ParseUtils.parseJsonArray(series_list, CarSeriesEntity.class);
                            serie.clear();
                            serie.addAll(series_source);
                            series_adapter.notifyDataSetChanged();
                            // On a 1080-pixel-wide screen, brand and series each become 540 pixels
                            // wide once series are shown.
                            brand_params.width = AdaptiveEngine.ScreenWidth / 2;
                            series_params.width = AdaptiveEngine.ScreenWidth / 2;
                            brand.setLayoutParams(brand_params);
                            series.setLayoutParams(series_params);
                            series.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(result.optString("returnMsg"), Toast.LENGTH_SHORT);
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

    //  加载车型数据
    private void loadModelData(String series_id) {
        showDialog(null, false);
        action.loadModel(series_id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                // Same null guard as the other loads, for answers that come back after onDestroy.
                if (result != null && models != null) {
                    if (result.optString("returnCode").equals("10000")) {
                        String model_list = result.optJSONObject("returnInfo").optString("model_list");
                        if (model_list != null) {
                            List<CarModelEntity> model_source = ParseUtils.parseJsonArray(model_list, CarModelEntity.class);
                            models.clear();
                            models.addAll(model_source);
                            model_adapter.notifyDataSetChanged();
                            // On a 1080-pixel-wide screen the columns become 270, 270 and 540
                            // pixels. Integer division drops any remainder, so an odd screen width
                            // can leave a few pixels unused.
                            brand_params.width = AdaptiveEngine.ScreenWidth / 4;
                            series_params.width = AdaptiveEngine.ScreenWidth / 4;
                            model_params.width = AdaptiveEngine.ScreenWidth / 2;
                            brand.setLayoutParams(brand_params);
                            series.setLayoutParams(series_params);
                            model.setLayoutParams(model_params);
                            model.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(result.optString("returnMsg"), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dismissDialog();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBrandItemClick(TextView view, int position) {
        // Shades the tapped row before its series are requested.
        view.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray_eaeaea));
        CarBrandEntity entity = brands.get(position);
        // Kept for the result intent, which takes the brand values from these fields and not from
        // the model entry.
        brand_name = entity.getBrand_name();
        brand_id = entity.getBrand_id();
        // A new brand reloads series and hides the old brand's models, so no model can be picked
        // until a series of this brand is tapped.
        model.setVisibility(View.GONE);
        loadSeriesData(entity.getBrand_id());
        brand_adapter.notifyDataSetChanged();
    }

    @Override
    public void onSeriesItemClick(TextView view, int position) {
        view.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray_eaeaea));
        CarSeriesEntity entity = serie.get(position);
        // A later series tap overwrites these, while the brand values stay from the last brand
        // tap.
        series_name = entity.getSeries_name();
        series_id = entity.getSeries_id();
        loadModelData(entity.getSeries_id());
        series_adapter.notifyDataSetChanged();
    }

    @Override
    public void onModelItemClick(TextView view, int position) {

        Intent intent = new Intent();
        // position indexes the models list, which fills only after a series load, so the brand and
        // series fields are set by the time a model can be tapped.
        CarModelEntity entity = models.get(position);
        intent.putExtra("model_id", entity.getModel_id());
        intent.putExtra("model_name", entity.getModel_name());
        intent.putExtra("brand_name", brand_name);
        intent.putExtra("series_name", series_name);
        intent.putExtra("brand_id", brand_id);
        intent.putExtra("series_id", series_id);
        // The caller receives result code 101 with six extras: the model id and name plus the
        // stored brand and series names and ids.
        setResult(101, intent);
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still in flight can call back after this point. Their success handlers see
        // these nulls and skip the list and adapter updates.
        brands = null;
        serie = null;
        models = null;
        action = null;
    }
}
