/*
 * Collects a vehicle's plate, engine number and frame number, plus a city chosen on
 * SelectPeccancyActivity, and sends them as a violation record query. The chosen city, its code
 * and its PeccCityEntity come back through onActivityResult, which also sets the plate prefix and
 * the hints telling which engine and frame digits that city requires. An overlay grid of plate
 * prefixes lets the user change the prefix by hand. queryCarRecord joins prefix and typed plate,
 * sends everything through PeccancyAction, and then toasts that there are no records, toasts the
 * server message, or opens PeccancyResultActivity with the parsed records.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CarNumAddress;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.PeccancyAction;
import com.privivo.ttcd_android.core.PeccancyActionImpl;
import com.privivo.ttcd_android.entity.PeccCityEntity;
import com.privivo.ttcd_android.entity.PeccRecordEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;

import org.json.JSONObject;

/**
 * @Description 违章查询
 */
public class BreakRuleActivity extends BaseActivity implements View.OnClickListener {
    private TextView city_select;//选择城市
    private GridView car_address;//车牌地址
    private TextView id_select;//车牌地址id
    private RelativeLayout car_address_rl;//车牌地址
    private TextView cancel;//取消
    private Button query; //查询
    private EditText car_engine;//发动机号
    private EditText car_id;//车牌号
    private EditText car_vehicle;//车机架号
    private CarNumAddress adapter;
    /**
     * 31 one-character plate prefixes. The grid shows them through CarNumAddress, and a tapped
     * grid position indexes back into this same array, so both must keep the same order.
     */
    String[] car_id_address = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
    /**
     * city_code, city_entity and city are set only by onActivityResult; until a city is chosen
     * they are still null when queryCarRecord sends them.
     */
    private String city_code;
    private PeccancyAction action;
    private PeccCityEntity city_entity;
    private String city;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_break_rules);
        city_select = (TextView) findViewById(R.id.city_select_tv);
        car_address = (GridView) findViewById(R.id.car_address_gv);
        id_select = (TextView) findViewById(R.id.id_select_tv);
        car_address_rl = (RelativeLayout) findViewById(R.id.car_num_address_rl);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        query = (Button) findViewById(R.id.query_btn);
        car_engine = (EditText) findViewById(R.id.car_engine_et);
        car_id = (EditText) findViewById(R.id.car_id_et);
        car_vehicle = (EditText) findViewById(R.id.car_vehicle_et);
    }

    @Override
    protected void initData() {
        initTitle(getApplicationContext().getResources().getString(R.string.check));
        // The prefix overlay starts hidden; id_select opens it and cancel closes it.
        car_address_rl.setVisibility(View.GONE);
        adapter = new CarNumAddress(getApplicationContext(), car_id_address);
        car_address.setAdapter(adapter);
        action = new PeccancyActionImpl();
    }

    @Override
    protected void initListener() {
        id_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_address_rl.setVisibility(View.VISIBLE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_address_rl.setVisibility(View.GONE);
            }
        });
        car_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the chosen prefix but leaves the overlay open; only cancel hides it.
                id_select.setText(car_id_address[position]);
            }
        });
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCarRecord();
            }
        });
        // The city picker is the only view routed to the activity's own onClick.
        city_select.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_select_tv://城市
                Intent intent = new Intent(getApplicationContext(), SelectPeccancyActivity.class);
                // Request code 100. onActivityResult tests the result code, not this request code,
                // for 100, so it acts only when the picker finishes with result code 100.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            if (data != null) {
                // The city name falls back to a placeholder text and the code to null. city_entity
                // has no fallback, yet its getters are called right away, so the returned extras
                // must include it.
                city = data.getExtras().getString("city", "请选择");
                city_code = data.getExtras().getString("city_code", null);
                city_entity = (PeccCityEntity) data.getExtras().getSerializable("city_entity");
                id_select.setText(city_entity.getAbbr());
                city_select.setText(String.format("%s", city));
                // Engine "1" marks the field required. Engineno "0" asks for the full number,
                // otherwise it is the count of trailing digits; for example, engineno "6" yields a
                // hint for the last 6 digits. Any other engine value marks the field optional.
                if (city_entity.getEngine().equals("1")) {
                    if (city_entity.getEngineno().equals("0")) {
                        car_engine.setHint("请输入全部发动机号 (必填)");
                    } else {
                        car_engine.setHint(String.format("请输入发动机号后%s位 (必填)", city_entity.getEngineno()));
                    }
                } else {
                    car_engine.setHint("请输入全部发动机号 (选填)");
                }
                // Same rule for the frame number, using classX for required and classno for the
                // digit count.
                if (city_entity.getClassX().equals("1")) {
                    if (city_entity.getClassno().equals("0")) {
                        car_vehicle.setHint("请输入全部车架号 (必填)");
                    } else {
                        car_vehicle.setHint(String.format("请输入车架号后%s位 (必填)", city_entity.getClassno()));
                    }
                } else {
                    car_vehicle.setHint("请输入全部车架号 (选填)");
                }
            }
        }
    }

    private void queryCarRecord() {
        // Blocking progress dialog; both callbacks dismiss it before doing anything else.
        showDialog(null, false);
        // The plate sent is the prefix text followed by the typed number, both trimmed. The engine
        // and frame numbers are sent trimmed and are not checked against the hinted length.
        action.getCarRecord(city_entity, city_code, (id_select.getText().toString().trim() + car_id.getText().toString().trim()), car_engine.getText().toString().trim(), car_vehicle.getText().toString().trim(), new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                if (result != null) {
                    // Only returnCode "10000" counts as success; a null result just closes the
                    // dialog with no message.
                    if (result.optString("returnCode").equals("10000")) {
                        String info = result.optString("returnInfo");
                        PeccRecordEntity entity = ParseUtils.parseJsonObject(info, PeccRecordEntity.class);
                        // An empty record list only shows a toast. Otherwise the chosen city name
                        // is stored on the entity before it goes to the result screen as the
                        // "records" extra.
                        if (entity.getLists().size() == 0) {
                            showToast("您没有违章记录!");
                        } else {
                            Intent intent = new Intent(getApplicationContext(), PeccancyResultActivity.class);
                            entity.setProvince(city);
                            intent.putExtra("records", entity);
                            startActivity(intent);
                        }
                    } else {
                        // Falls back to null when the server sends no returnMsg.
                        showToast(result.optString("returnMsg", null));
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dismissDialog();
                // Errors show the message from the HTTP layer and keep the entered data on screen.
                showToast(msg);
            }
        });
    }
}
