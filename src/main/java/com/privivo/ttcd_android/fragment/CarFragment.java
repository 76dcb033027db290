/*
 * Shows a car loan summary on the home screen: on each resume, when an apikey is saved, it fetches
 * the account status through StageAction and parses loan_account into a CarAccEntity. For
 * loan_status 3 it finds the next installment by matching entry ids against the entity's key,
 * counts installments with repay_condition 1 and fills the amount due, paid months, repayment date
 * and loan total. The repay button then opens RepayActivity with that installment's key and
 * amount. Failed requests leave the text as it was.
 */
package com.privivo.ttcd_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.StageAction;
import com.privivo.ttcd_android.core.StageActionImpl;
import com.privivo.ttcd_android.entity.CarAccEntity;
import com.privivo.ttcd_android.ui.repay.RepayActivity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;

import java.util.List;

import org.json.JSONObject;

//车贷 首页

public class CarFragment extends BaseFragment {
    private TextView money_repay;
    private TextView money_month;
    private TextView money_time;
    private TextView money_total;
    private TextView repay;

    private StageAction stage_action;
    private CarAccEntity entity;
    /**
     * Index of the next installment in the entity's status_date list, found by matching ids
     * against key; unchanged when no id matches.
     */
    private int repay_id;
    /**
     * Server id of the next installment, sent to RepayActivity as order_id.
     */
    private int key;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_car, container, false);
        initView(root);
        initData();
        return root;
    }

    private void initView(View root) {
        money_repay = (TextView) root.findViewById(R.id.money_repay_tv);
        money_month = (TextView) root.findViewById(R.id.money_repay_month_tv);
        money_time = (TextView) root.findViewById(R.id.money_repay_time_tv);
        money_total = (TextView) root.findViewById(R.id.money_total_tv);
        repay = (TextView) root.findViewById(R.id.repayment_car_tv);
    }

    //初始化数据
    private void initData() {
        stage_action = new StageActionImpl();
        repay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses entity and repay_id from the last load, which showed the button only for
                // status 3. setRepayInfo is the only place in this class that makes it visible.
                Intent intent = new Intent(getActivity().getApplicationContext(), RepayActivity.class);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_id", key);
                intent.putExtra("money", entity.getStatus_date().get(repay_id).getRepay_account());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    //加载数据
    private void loadData() {
        // Reads the apikey saved in the tiantian preferences; without one no request is made.
        SharedPreferences sp = getActivity().getApplicationContext()
                .getSharedPreferences("tiantian", Context.MODE_PRIVATE);
        String apikey = sp.getString("apikey", null);
        if (apikey != null) {
            stage_action.getAccStatus(apikey, new HttpEngine.ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // Only returnCode 10000 is handled; other codes leave the screen unchanged.
                    if (result != null && result.optString("returnCode").equals("10000")) {
                        JSONObject data = result.optJSONObject("returnInfo");
                        JSONObject loan_account = data.optJSONObject("loan_account");
                        //解析数据
                        entity = ParseUtils.parseJsonObject(loan_account.toString(), CarAccEntity.class);
                        // Only status 3 updates the views and shows the repay button. The other
                        // statuses are matched but do nothing.
                        repay.setVisibility(View.GONE);
                        if (entity.getLoan_status() == 3) {//待还款
                            key = entity.getKey();
                            List<CarAccEntity.StatusDateEntity> datas = entity.getStatus_date();
                            int size = entity.getStatus_date().size();
                            int item_id;
                            int month = 0;

                            for (int i = 0; i < size; i++) {
                                // Example: four entries with ids 7, 8, 9, 10, key 9 and two
                                // entries with repay_condition 1 give repay_id 2 and month 2,
                                // shown as 已还月数：2/4.
                                item_id = datas.get(i).getId();
                                if (item_id == key) {
                                    repay_id = i;
                                }
                                if (datas.get(i).getRepay_condition() == 1) {
                                    ++month;
                                }
                            }

                            // The entry at repay_id supplies the amount and date for the summary.
                            setRepayInfo(entity.getStatus_date().get(repay_id), month);
                        } else if (entity.getLoan_status() == 0) {

                        } else if (entity.getLoan_status() == 1 || entity.getLoan_status() == 2) {

                        } else if (entity.getLoan_status() == 4) {

                        }
                    }
                }

                @Override
                public void onError(int error_code, String msg) {

                }
            });
        }
    }

    //更新UI
    private void setRepayInfo(CarAccEntity.StatusDateEntity bean, int month) {
        //显示控件
        repay.setVisibility(View.VISIBLE);
        // The amount is formatted with %s, so it shows exactly as the entity returns it.
        money_repay.setText(String.format("本月应还：%s元", bean.getRepay_account()));
        // Falls back to a total of 0 when the entity or its list is missing.
        if (entity != null && entity.getStatus_date() != null) {
            money_month.setText(String.format("已还月数：%d/%d", month, entity.getStatus_date().size()));
        } else {
            money_month.setText(String.format("已还月数：%d/%d", month, 0));
        }

        String time = bean.getLoan_time();
        // Splits the date at its first and last dash: for a value shaped yyyy-MM-dd, index_one is
        // 4 and index_two is 7, so subOne is the MM part and subTwo the dd part, shown as
        // 还款日期：MM月dd日.
        int index_one = time.indexOf('-');
        int index_two = time.lastIndexOf('-');
        String subOne = time.substring(index_one + 1, index_two);
        String subTwo = time.substring(index_two + 1, time.length());

        money_time.setText(String.format("还款日期：%s月%s日", subOne, subTwo));
        //设置贷款总额
        if (entity != null) {
            // The entity's limit is shown as the loan total.
            money_total.setText(String.format("贷款总额：%s元", entity.getLimit()));
        }
    }
}
