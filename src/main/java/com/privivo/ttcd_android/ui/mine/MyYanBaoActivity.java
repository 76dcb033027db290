/*
 * Shows the user's extended-warranty record. initData creates YanBaoActionImpl and calls
 * loadUIData, which requests the record using the stored apikey. A returnCode of "10000" with a
 * non-empty returnInfo is parsed into a YanBaoEntity and written into the labels by resetUIData.
 * An empty result, any other code or a request error shows a toast instead.
 */
package com.privivo.ttcd_android.ui.mine;

import android.text.TextUtils;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.YanBaoAction;
import com.privivo.ttcd_android.core.YanBaoActionImpl;
import com.privivo.ttcd_android.entity.YanBaoEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;

import org.json.JSONObject;

/**
 * 我的延保
 */

public class MyYanBaoActivity extends BaseActivity {
    private TextView name, id, car_type, register_time, mile, time, money;
    private YanBaoAction action;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_yan_bao);
        //客户数据
        name = (TextView) findViewById(R.id.user_name_tv);//客户姓名
        id = (TextView) findViewById(R.id.user_id_tv);//身份证号
        //车辆信息
        car_type = (TextView) findViewById(R.id.car_type_tv);//车辆信息
        register_time = (TextView) findViewById(R.id.register_time_tv);//登记时间
        mile = (TextView) findViewById(R.id.mile_tv);//里程数
        time = (TextView) findViewById(R.id.time_tv);//延保期限
        money = (TextView) findViewById(R.id.money_tv);//金额
    }

    @Override
    protected void initData() {
        initTitle("我的延保");
        action = new YanBaoActionImpl();
        loadUIData();
    }

    @Override
    protected void initListener() {

    }



    /*
    通过网络请求加载延保信息，来装配ui
     */
    private void loadUIData() {
        // The loading dialog is closed first in both callbacks, whatever the outcome.
        showDialog(null, false);
        String apikey = getSharedPreferences().getString("apikey", null);
        action.actionShowYanBao(apikey, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                String result_code = result.optString("returnCode");
                if (result_code.equals("10000")) {
                    // With a null default, a missing returnInfo and an empty one both reach the
                    // "no record" toast through TextUtils.isEmpty.
                    String info = result.optString("returnInfo", null);
                    if (!TextUtils.isEmpty(info)) {
                    YanBaoEntity yanBaoEntity = ParseUtils.parseJsonObject(info, YanBaoEntity.class);
                    resetUIData(yanBaoEntity);
                    } else {
                        showToast("暂无提交记录!");
                    }
                } else {
                    showToast(result.optString("returnMsg", null));
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }

    private void resetUIData(YanBaoEntity yanBaoEntity) {

        name.setText(yanBaoEntity.getName());
        id.setText(yanBaoEntity.getId_card());
        // The vehicle and registration labels each join two entity fields on separate lines.
        car_type.setText(yanBaoEntity.getCar_info() + "\n" + yanBaoEntity.getSeries());
        register_time.setText(yanBaoEntity.getCity_info() + "\n" +
                              yanBaoEntity.getTime());
        // Mileage and amount get unit suffixes appended, for example a mile value of "12000" shows
        // as "12000公里".
        mile.setText(String.format("%s公里", yanBaoEntity.getMile()));
        time.setText(yanBaoEntity.getLimit_time());
        money.setText(String.format("%s元", yanBaoEntity.getMoney()));

    }
}
