/*
 * Collects the inputs for buying an extended service and passes them on to NextStepActivity. The
 * car comes back from CarSelectActivity, a mileage is typed in, and a plan is picked in a dialog.
 * A bottom panel shows province/city wheels first and then year/month/day wheels. Both wheel sets
 * write into the shared selected map, which nextActivity reads along with the car fields. Province
 * data loads once in initData, and each province load or scroll triggers loadCities for that
 * province's id.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.AddressAction;
import com.privivo.ttcd_android.core.AddressActionImpl;
import com.privivo.ttcd_android.entity.DistrictEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.date_picker.DistrictAdapter;
import com.privivo.ttcd_android.view.date_picker.NumericWheelAdapter;
import com.privivo.ttcd_android.view.date_picker.OnWheelScrollListener;
import com.privivo.ttcd_android.view.date_picker.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * @model 购买延保
 */
public class BuyExtendedServiceActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout car_model_rl, register_time_rl, car_mile_rl, car_money_rl, bottom_rl;
    private TextView car_service, date_address, money, left_tv, right_tv, next_step;
    private EditText now_mile;
    // 购物选择的车型ID、车系ID、品牌ID
    private String model_id,brand_id, series_id,model_name,series_name,brand_name;
    /**
     * Default registration date of 1996-01-01. mMonth is zero-based, so getDataPick adds 1 before
     * using it.
     */
    private int mYear = 1996, mMonth = 0, mDay = 1;
    private WheelView year, month, day,province,city;
    private LinearLayout pro_city, date;
    /**
     * True while the province/city stage of the bottom panel is shown and false during the date
     * stage. Only the right_tv branch of onClick flips it.
     */
    private boolean pro_or_date = true;
    private DistrictAdapter city_adapter,province_adapter;
    // 地区列表集合
    private List<DistrictEntity> city_datas,province_datas;
    /**
     * Holds the keys pro_id, pro_name, city_id, city_name and date. The loaders and wheel
     * listeners fill it, and nextActivity requires pro_name, city_name and date to be non-empty.
     */
    private ArrayMap<String,String> selected = new ArrayMap<>();
    /**
     * Makes getDataPick build the date wheels only once, so scrollListener is not added to them a
     * second time.
     */
    private boolean is_set = false;

    /**
     * Shared by both loaders. It is created in initData before the first request.
     */
    private AddressAction action;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_buy_extended_service);
        car_model_rl = (RelativeLayout) findViewById(R.id.car_model_rl);
        register_time_rl = (RelativeLayout) findViewById(R.id.register_time_rl);
        car_mile_rl = (RelativeLayout) findViewById(R.id.car_mile_rl);
        car_money_rl = (RelativeLayout) findViewById(R.id.car_money_rl);
        car_service = (TextView) findViewById(R.id.car_service_rl);
        date_address = (TextView) findViewById(R.id.date_address_rl);
        money = (TextView) findViewById(R.id.money_rl);
        now_mile = (EditText) findViewById(R.id.now_mile_rl);
        bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);

        left_tv = (TextView) findViewById(R.id.left_tv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        year = (WheelView) findViewById(R.id.year);
        month = (WheelView) findViewById(R.id.month);
        day = (WheelView) findViewById(R.id.day);
        province = (WheelView) findViewById(R.id.province);
        city = (WheelView) findViewById(R.id.city);
        pro_city = (LinearLayout) findViewById(R.id.pro_city_ll);
        date = (LinearLayout) findViewById(R.id.date_ll);
        next_step = (TextView) findViewById(R.id.next_step_tv);


    }

    @Override
    protected void initData() {
        initTitle(getString(R.string.buy_extend_service));
        action = new AddressActionImpl();

        province_datas = new ArrayList<>();
        city_datas = new ArrayList<>();
        // Relies on initView having already found bottom_rl. The panel stays hidden until the
        // registration-time row is tapped.
        bottom_rl.setVisibility(View.GONE);
        // Loads the province list with a null id. City lists come from loadCities, for the
        // preselected first province and again after the province wheel stops.
        loadProvinces(null);
    }

    @Override
    protected void initListener() {
        car_model_rl.setOnClickListener(this);
        register_time_rl.setOnClickListener(this);
        car_money_rl.setOnClickListener(this);
        left_tv.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        next_step.setOnClickListener(this);

        // 添加"省级的数据状态改变监听"
        province.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // 重新设置市级地区
                DistrictEntity entity = province_datas.get(wheel.getCurrentItem());
                // Stores the new province at once, but city_datas and city_* keep the previous
                // province's values until loadCities succeeds. On success they are reset to the
                // first city.
                selected.put("pro_id", entity.getId());
                selected.put("pro_name", entity.getName());
                loadCities(entity.getId());
            }
        });

        // 添加“市级的数据状态改变监听”
        city.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Reads from city_datas, which loadCities refills in place, so the index matches
                // the adapter last set on the city wheel.
                DistrictEntity entity = city_datas.get(wheel.getCurrentItem());
                selected.put("city_id", entity.getId());
                selected.put("city_name", entity.getName());
                // Shows the region together with any date chosen so far in the same two-line label
                // that scrollListener writes.
                date_address.setText(String.format("%s-%s\n%s",selected.get("pro_name"),selected.get("city_name"),selected.get("date")));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_tv:
                nextActivity();
                break;
            case R.id.car_model_rl:
                /** 新增车款的 */
                Intent select = new Intent(getApplicationContext(), CarSelectActivity.class);
                startActivityForResult(select, 100);
                break;
            case R.id.register_time_rl:
                bottom_rl.setVisibility(View.VISIBLE);
                break;
            case R.id.car_money_rl:
                simpleDialog();
                break;
            case R.id.left_tv:
                bottom_rl.setVisibility(View.GONE);
                break;
            // The button runs a two-press cycle. The first press (pro_or_date true) switches to
            // the date wheels, labels the button 完成 and builds them. The second press hides the
            // panel and restores the region stage for the next opening.
            case R.id.right_tv:
                /** 设置兩個時的狀態 */
                // pro_or_date為FALSE，select方法下一步
                if (!pro_or_date) {
                    // The panel is hidden only when the date stage was already showing, so the
                    // first press keeps it open.
                    bottom_rl.setVisibility(View.GONE);
                }
                if (pro_or_date) {
                    right_tv.setText("完成");
                    pro_or_date = false;
                    this.pro_city.setVisibility(View.GONE);
                    date.setVisibility(View.VISIBLE);
                    getDataPick();
                } else {
                    right_tv.setText("下一步");
                    pro_or_date = true;
                    this.pro_city.setVisibility(View.VISIBLE);
                    date.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    // 下一步操作
    private void nextActivity() {
        // Checks run in this order: car, then region and date, then mileage. Only the first one
        // that fails shows its toast.
        if (!TextUtils.isEmpty(model_id)&& !TextUtils.isEmpty(brand_id)&&!TextUtils.isEmpty(series_id)) {
            if (!TextUtils.isEmpty(selected.get("pro_name")) && !TextUtils.isEmpty(selected.get("city_name"))
                    &&!TextUtils.isEmpty(selected.get("date"))) {
                if (!TextUtils.isEmpty(now_mile.getText().toString().trim())) {
                    Intent intent = new Intent(getApplicationContext(), NextStepActivity.class);
                    intent.putExtra("model_id",model_id);
                    intent.putExtra("brand_id",brand_id);
                    intent.putExtra("series_id",series_id);
                    intent.putExtra("model_name",model_name);
                    intent.putExtra("series_name",series_name);
                    intent.putExtra("brand_name",brand_name);
                    intent.putExtra("pro_id",selected.get("pro_id"));
                    intent.putExtra("pro_name",selected.get("pro_name"));
                    intent.putExtra("city_id",selected.get("city_id"));
                    intent.putExtra("city_name",selected.get("city_name"));
                    intent.putExtra("date",selected.get("date"));
                    String mile = now_mile.getText().toString().trim();
                    intent.putExtra("mile",mile);
                    String moneyText = money.getText().toString().trim();
                    // Expects the plan format that simpleDialog writes. For "PlanA：22000元", index
                    // 6 is just past the full-width colon, and length-1 drops 元, which leaves
                    // "22000".
                    String moneyValue = moneyText.substring(6,moneyText.length()-1);
                    intent.putExtra("money",moneyValue);
                    intent.putExtra("limit_time","1");
                    startActivity(intent);
                }else{
                    showToast("请输入行驶里程!");
                }
            }else{
                showToast("请选择时间地点!");
            }
        }else{
            showToast("请选择车辆品牌!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; requestCode 100 is not compared. A selection arriving
        // without model_name still updates the ids but leaves the label unchanged.
        if (resultCode == 101 && data != null) {
            model_id = data.getStringExtra("model_id");
            brand_id = data.getStringExtra("brand_id");
            series_id = data.getStringExtra("series_id");
            model_name = data.getStringExtra("model_name");
            series_name = data.getStringExtra("series_name");
            brand_name = data.getStringExtra("brand_name");
            if(model_name != null){
                car_service.setText(brand_name + " " + series_name + "\n" + model_name);
            }
        }
    }

    /**
     * The year wheel covers 1950 to the current year, so item index = year - 1950. With the
     * defaults, year item 46 is 1996, month item 0 is January and day item 0 is day 1.
     */
    private void getDataPick() {
        if (!is_set) {
            Calendar c = Calendar.getInstance();
            int norYear = c.get(Calendar.YEAR);

            int curYear = mYear;
            // Converts the zero-based mMonth into the 1..12 range that getDay and the month wheel
            // use.
            int curMonth = mMonth + 1;
            int curDate = mDay;

            year.setAdapter(new NumericWheelAdapter(1950, norYear));
            year.setLabel("");
            year.setCyclic(true);
            year.addScrollingListener(scrollListener);

            month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            month.setLabel("");
            month.setCyclic(true);
            month.addScrollingListener(scrollListener);

            // day
            initDay(curYear, curMonth);
            day.setLabel("");
            day.setCyclic(true);
            day.addScrollingListener(scrollListener);

            // Current items are set after all adapters exist. The day wheel's range came from
            // initDay just above, so the default day falls inside it.
            year.setCurrentItem(curYear - 1950);
            month.setCurrentItem(curMonth - 1);
            day.setCurrentItem(curDate - 1);
            is_set = true;
        }
    }

    // 返回天数
    private int getDay(int year, int month) {
        // Treats any year divisible by 4 as a leap year. For example, (1996, 2) gives 29, (1997,
        // 2) gives 28, (1997, 4) gives 30 and (1997, 7) gives 31.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    // 按年和月设置日滚轮
    private void initDay(int year, int month) {
        // Replaces the day wheel's adapter with a 1..N range, where N comes from getDay. It is
        // called at setup and again after every stop of any date wheel.
        day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }

    /**
     * Shared by the year, month and day wheels. Whichever one stops, the day range and the stored
     * date are recomputed from all three current items.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + 1950;//年
            int n_month = month.getCurrentItem() + 1;//月
            initDay(n_year, n_month);
            // Builds a zero-padded yyyy-MM-dd string from the wheel items. For example, year item
            // 46, month item 2 and day item 4 give "1996-03-05".
            String birthday = year.getCurrentItem() + 1950 + "-" + ((month.getCurrentItem() + 1) < 10 ? "0"+(month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)) + "-"
                    + ((day.getCurrentItem() + 1) < 10 ? "0"+(day.getCurrentItem() + 1):(day.getCurrentItem() + 1));
            // From here on, nextActivity's date check passes, and the city listener includes this
            // date in its label.
            selected.put("date", birthday);
            if (TextUtils.isEmpty(selected.get("date"))) {
                date_address.setText(String.format("%s-%s",selected.get("pro_name"),selected.get("city_name")));
            } else {
                date_address.setText(String.format("%s-%s\n%s", selected.get("pro_name"),selected.get("city_name"),selected.get("date")));
            }
        }
    };

    private int singleSelectedId;// 单选框点击操作

    private void simpleDialog() {
        // The label text must keep six characters before the amount and end with one character
        // after it, because nextActivity cuts the amount out by those positions.
        final CharSequence[] plans = {"PlanA：22000元", "PlanB：71000元", "PlanC：156600元",
                "PlanD：234900元"};
        // -1 means no row was tapped in this dialog. Row 0 is shown as checked, but the value
        // changes only on a tap, so confirming without tapping leaves money unchanged.
        singleSelectedId = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(BuyExtendedServiceActivity.this);
        builder.setTitle("选择Plan");
        builder.setSingleChoiceItems(plans, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                singleSelectedId = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (singleSelectedId >= 0) {
                    money.setText(plans[singleSelectedId]);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * getProvinces
     * @param district_id
     */
    private void loadProvinces(String district_id) {
        action.actionGetProvince(district_id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only returnCode "10000" counts as success. Any other code shows returnMsg, and
                // transport failures reach onError.
                if (result.optString("returnCode").equals("10000")) {
                    // A missing returnInfo falls back to "[]", and a null parse result becomes an
                    // empty list, so an empty answer clears the wheel without an exception.
                    String info = result.optString("returnInfo", "[]");
                    List<DistrictEntity> entities = ParseUtils.parseJsonArray(info, DistrictEntity.class);
                    if (entities == null) entities = new ArrayList<DistrictEntity>();
                    // Preselects the first province, and loads its cities, so "pro_*" and "city_*"
                    // are filled even if the wheel is never scrolled.
                    if (entities.size() > 0){
                        DistrictEntity entity = entities.get(0);
                        selected.put("pro_id",entity.getId());
                        selected.put("pro_name",entity.getName());
                        loadCities(entity.getId());
                    }
                    // The list object is refilled in place rather than replaced, so the province
                    // scroll listener always indexes the same list that the new adapter wraps.
                    province_datas.clear();
                    province_datas.addAll(entities);
                    province_adapter = new DistrictAdapter(province_datas);
                    province.setAdapter(province_adapter);
                } else {
                    showToast(result.optString("returnMsg", null));
                }

            }

            @Override
            public void onError(int error_code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * getCities
     * @param district_id
     */
    private void loadCities(String district_id) {
        // Makes the same request as loadProvinces, with the chosen province's id, to get the
        // districts under it.
        action.actionGetProvince(district_id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.optString("returnCode").equals("10000")) {
                    String info = result.optString("returnInfo", "[]");
                    List<DistrictEntity> entities = ParseUtils.parseJsonArray(info, DistrictEntity.class);
                    if (entities == null) entities = new ArrayList<DistrictEntity>();
                    // Preselects the first city, so city_* always belongs to the latest loaded
                    // province even if the city wheel is never scrolled. An empty list leaves the
                    // previous city_* values in place.
                    if (entities.size() > 0){
                        DistrictEntity entity = entities.get(0);
                        selected.put("city_id",entity.getId());
                        selected.put("city_name",entity.getName());
                    }
                    // The list is refilled in place, like in loadProvinces, so the city listener
                    // indexes the same list the new adapter shows.
                    city_datas.clear();
                    city_datas.addAll(entities);
                    city_adapter = new DistrictAdapter(city_datas);
                    city.setAdapter(city_adapter);
                } else {
                    showToast(result.optString("returnMsg", null));
                }

            }

            @Override
            public void onError(int error_code, String msg) {
                showToast(msg);
            }
        });
    }
}
