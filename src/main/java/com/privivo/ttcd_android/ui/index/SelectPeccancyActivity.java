/*
 * Lets the user pick a city in two steps: the province list loads at start, a tap on a province
 * loads its cities into a second list, and a tap on a city returns it to the caller. Both lists
 * are loaded through loadProv, whose type argument, 1 or 2, picks which list the parsed returnInfo
 * array replaces. A city response also narrows the province list to half the screen and reveals
 * the city list beside it. The chosen city leaves with result code 100, carrying its name, its
 * code and the whole PeccCityEntity.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.PeccancyCityAdapter;
import com.privivo.ttcd_android.adapter.PeccancySelectAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.PeccancyAction;
import com.privivo.ttcd_android.core.PeccancyActionImpl;
import com.privivo.ttcd_android.entity.PeccCityEntity;
import com.privivo.ttcd_android.entity.PeccProvEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectPeccancyActivity extends BaseActivity implements View.OnClickListener, PeccancySelectAdapter.OnItemClickListener, PeccancyCityAdapter.OnCityItemClickListener {
    private ImageButton back_ib;
    private RelativeLayout back_rl;
    private ListView province, city;
    private PeccancySelectAdapter prov_adapter;
    private PeccancyCityAdapter city_adapter;
    private ArrayList<PeccProvEntity> provs;
    private ArrayList<PeccCityEntity> cities;
    private PeccancyAction action;
    /**
     * Margin params of the two lists are kept from initData so that a city response can resize
     * both.
     */
    ViewGroup.MarginLayoutParams provinceLayoutParams, cityLayoutParams;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_peccancy);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        province = (ListView) findViewById(R.id.add_province);
        city = (ListView) findViewById(R.id.add_city);
    }

    @Override
    protected void initData() {
        // The IndicatorDialog is shown at every loadProv call and dismissed in both callbacks.
        dia = new IndicatorDialog(this);
        action = new PeccancyActionImpl();
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.select_city);
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
        provs = new ArrayList<>();
        cities = new ArrayList<>();
        prov_adapter = new PeccancySelectAdapter(getApplicationContext(), provs, this);
        city_adapter = new PeccancyCityAdapter(getApplicationContext(), cities, this);
        provinceLayoutParams = (ViewGroup.MarginLayoutParams) province.getLayoutParams();
        cityLayoutParams = (ViewGroup.MarginLayoutParams) city.getLayoutParams();
        province.setAdapter(prov_adapter);
        city.setAdapter(city_adapter);
        // Type 1 with a null code asks for the province list.
        loadProv(1, null);
    }

    private void loadProv(final int type, String code) {
        dia.show();
        action.getProvCity(type, code, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dia.dismiss();
                // onDestroy drops the lists, so an answer after it is not shown.
                if (provs == null) return;
                // A returnCode other than "10000" only toasts returnMsg; both lists stay as they
                // were.
                if (result.optString("returnCode").equals("10000")) {
                    String returnInfo = result.optString("returnInfo");
                    // The type captured from the call decides which list is filled; a type other
                    // than 1 or 2 parses nothing.
                    if (type == 1) {
                        List<PeccProvEntity> entitys = ParseUtils.parseJsonArray(returnInfo, PeccProvEntity.class);
                        // The list object is refilled rather than replaced, because it is the one
                        // handed to the adapter in initData.
                        provs.clear();
                        provs.addAll(entitys);
                        prov_adapter.notifyDataSetChanged();
                    }
                    if (type == 2) {
                        List<PeccCityEntity> entitys = ParseUtils.parseJsonArray(returnInfo, PeccCityEntity.class);
                        cities.clear();
                        cities.addAll(entitys);
                        city_adapter.notifyDataSetChanged();
                        // Each city response sets both widths to half the screen, for example 540
                        // px each on a 1080 px screen, and then shows the city list; later
                        // responses repeat the same values.
                        provinceLayoutParams.width = AdaptiveEngine.ScreenWidth/2;
                        cityLayoutParams.width = AdaptiveEngine.ScreenWidth/2;
                        province.setLayoutParams(provinceLayoutParams);
                        city.setLayoutParams(cityLayoutParams);
                        city.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // A failed request only closes the dialog; no message is shown and both lists
                // stay.
                dia.dismiss();
            }
        });
    }

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
            case R.id.back_rl:
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(TextView view, int position) {
        // The tapped row turns grey before the city request starts.
        view.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray_eaeaea));
        PeccProvEntity entity = provs.get(position);
        // A later tap on another province replaces the cities with that province's once its
        // response arrives.
        loadProv(2, entity.getProvince_code());
        prov_adapter.notifyDataSetChanged();
    }

    @Override
    public void onCityClick(TextView view, int position) {
        view.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray_eaeaea));
        PeccCityEntity entity = cities.get(position);
        Intent intent = new Intent();
        intent.putExtra("city", entity.getCity_name());
        intent.putExtra("city_code", entity.getCity_code());
        // Passing the entity itself as an extra requires PeccCityEntity to be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("city_entity", entity);
        // The caller receives result code 100 together with the three extras.
        this.setResult(100, intent);
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        city_adapter = null;
        prov_adapter = null;
        cities = null;
        provs = null;
    }
}
