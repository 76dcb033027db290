/*
 * Shows the car loan bill: each time the fragment resumes it asks StageAction for the account
 * status with the saved apikey, parses loan_account into a CarAccEntity and lays out the screen by
 * loan_status. For status 3 it refills the repayment record list, finds the next installment by
 * matching entry ids against the entity's key, counts paid installments and fills amount, date,
 * period and progress. Statuses 0, 1 or 2, and 4 each inflate a ViewStub for the empty, in-review
 * or failed state and hide the repayment views. The repay button opens RepayActivity with the key
 * and amount picked by the last status 3 load.
 */
package com.privivo.ttcd_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.RepayRecordAdapter;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.StageAction;
import com.privivo.ttcd_android.core.StageActionImpl;
import com.privivo.ttcd_android.entity.CarAccEntity;
import com.privivo.ttcd_android.ui.repay.RepayActivity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//车辆贷款账单页面

public class CarAccountFragment extends BaseFragment implements View.OnClickListener {
    private TextView money;
    private TextView repayment;//立刻还款
    private TextView repayment_time;//还款日期
    private TextView repayment_month;//已还月数
    private TextView repay_period;//还款周期
    private TextView total_money;//贷款金额
    private TextView fail_msg;

    private ListView repay_records;//还款记录
    private RepayRecordAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<CarAccEntity.StatusDateEntity> datas;

    private LinearLayout credit_fail;
    private LinearLayout credit_nothing;
    private LinearLayout credit_reviewing;

    private ViewStub show_status;
    private ViewStub show_fail;
    private ViewStub show_nothing;
    /**
     * A ViewStub can be inflated only once, so each flag stays true until its stub is inflated;
     * later loads only toggle the visibility of the view already found.
     */
    private boolean view_stub = true;
    private boolean fail_stub = true;
    private boolean nothing_stub = true;


    //更新UI
    private LinearLayout repay_info;
    private LinearLayout repay_time;
    private LinearLayout show_empty;

    private IndicatorDialog dialog;
    private StageAction stage_action;
    private SharedPreferences sp;
    private CarAccEntity entity;
    /**
     * Id of the next installment as sent by the server; passed to RepayActivity as order_id.
     */
    private int key;
    /**
     * Index into datas of the entry whose id equals key; it keeps its previous value, 0 at first,
     * when no entry matches.
     */
    private int repay_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_car_account, container, false);
        // Views must be found first, because initData attaches the adapter to repay_records and
        // initListener uses repayment.
        initViews(root);
        initData();
        initListener();
        return root;
    }

    private void initListener() {
        repayment.setOnClickListener(this);
    }

    //初始化
    private void initData() {
        // The apikey comes from the tiantian preferences; getString returns null when none was
        // saved, and loadRecords passes the value on as it is.
        sp = getActivity().getSharedPreferences("tiantian", Context.MODE_PRIVATE);
        stage_action = new StageActionImpl();
        dialog = new IndicatorDialog(getActivity());

        datas = new ArrayList<>();
        adapter = new RepayRecordAdapter(getActivity().getApplicationContext(), datas);
        repay_records.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the bill after returning from RepayActivity.
        loadRecords();
    }

    //加载数据
    private void loadRecords() {
        // The progress dialog is shown before the request and dismissed in both callbacks.
        dialog.show();
        String apikey = sp.getString("apikey", null);//apikey
        stage_action.getAccStatus(apikey, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dialog.dismiss();
                if (result != null) {
                    // Only returnCode 10000 counts as success; any other code shows returnMsg as a
                    // toast.
                    if (result.optString("returnCode").equals("10000")) {
                        JSONObject returnInfo = result.optJSONObject("returnInfo");
                        JSONObject data_status = returnInfo.optJSONObject("loan_account");
                        entity = ParseUtils.parseJsonObject(data_status.toString(), CarAccEntity.class);
                        if (entity.getLoan_status() == 3) {//待还款
                            // flag false keeps the in-review stub uninflated; if an earlier load
                            // inflated it, it is hidden, and the repayment views are shown.
                            showStatus(false, View.GONE, View.VISIBLE);
                            datas.clear();
                            datas.addAll(entity.getStatus_date());
                            adapter.setDay(entity.getStatus_time(), entity.getKey());
                            adapter.notifyDataSetChanged();

                            key = entity.getKey();
                            int size = entity.getStatus_date().size();
                            int item_id;
                            int month = 0;//已还月份
                            //获取下一期id
                            for (int i = 0; i < size; i++) {
                                // Example: twelve entries with ids 101 to 112, key 104 and three
                                // entries with repay_condition 1 give repay_id 3 and month 3,
                                // shown later as 3/12.
                                item_id = datas.get(i).getId();
                                if (item_id == key) {
                                    repay_id = i;
                                }
                                if (datas.get(i).getRepay_condition() == 1) {
                                    ++month;
                                }
                            }

                            setRepayInfo(entity.getStatus_date().get(repay_id), month);

                        } else if (entity.getLoan_status() == 0) {
                            // Status 0 shows the empty layout, 1 and 2 the in-review layout, 4 the
                            // failed layout with the server message; other values change nothing
                            // on screen.
                            showNothing(View.VISIBLE, View.GONE);

                        } else if (entity.getLoan_status() == 1 || entity.getLoan_status() == 2) {
                            showStatus(true, View.VISIBLE, View.GONE);
                        } else if (entity.getLoan_status() == 4) {
                            showFail(View.VISIBLE, View.GONE, entity.getMessage());
                        }

                    } else {
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }

                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dialog.dismiss();
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    //没有数据
    private void showNothing(int nothing, int type) {
        // Inflates the empty-state stub on first use only; the found layout is kept in
        // credit_nothing for later calls.
        if (nothing_stub && show_nothing != null) {
            View view = show_nothing.inflate();
            credit_nothing = (LinearLayout) view.findViewById(R.id.nothing_ll);
        }
        nothing_stub = false;
        if (credit_nothing != null) {
            credit_nothing.setVisibility(nothing);
        }
        repay_info.setVisibility(type);
        repay_time.setVisibility(type);
        repayment.setVisibility(type);
        repay_records.setVisibility(type);
        repay_period.setVisibility(type);
    }

    //申请审核中(待认证，待放款，待还款)
    private void showStatus(boolean flag, int status, int type) {
        // Unlike the other two show methods, the flag is cleared only when the stub is actually
        // inflated, so a call with flag false never consumes it.
        if (flag && view_stub && show_status != null) {
            View view = show_status.inflate();
            credit_reviewing = (LinearLayout) view.findViewById(R.id.show_reviewing);
            view_stub = false;
        }
        if (credit_reviewing != null) {
            credit_reviewing.setVisibility(status);
        }
        repay_info.setVisibility(type);
        repay_time.setVisibility(type);
        repayment.setVisibility(type);
        repay_records.setVisibility(type);
        repay_period.setVisibility(type);
    }

    //申请失败
    private void showFail(int ret, int type, String msg) {
        if (fail_stub && show_fail != null) {
            View view = show_fail.inflate();
            credit_fail = (LinearLayout) view.findViewById(R.id.apply_fail);
            fail_msg = (TextView) view.findViewById(R.id.fail_msg_tv);
        }
        fail_stub = false;
        if (credit_fail != null) {
            credit_fail.setVisibility(ret);
        }

        // An empty message leaves the earlier text of fail_msg as it was.
        if (!TextUtils.isEmpty(msg)) {
            fail_msg.setText(String.format("原因：%s", msg));
        }

        repay_info.setVisibility(type);
        repay_time.setVisibility(type);
        repayment.setVisibility(type);
        repay_records.setVisibility(type);
        repay_period.setVisibility(type);
    }

    //设置下一期还款金额和剩余周期
    private void setRepayInfo(CarAccEntity.StatusDateEntity bean, int month) {

        repayment.setVisibility(View.VISIBLE);
        money.setText(String.format("%s", bean.getRepay_account()));
        String date = bean.getLoan_time().replace('-', '/');//获取还款日期 2016-09-20 --> 2016/09/20
        String result = date.substring(date.indexOf("/") + 1, date.length());//结果 09/20
        repayment_time.setText(result);

        // Reads the first and last entries of datas, which loadRecords fills just before calling
        // this method.
        repay_period.setText(String.format("还款周期%s至%s", datas.get(0).getLoan_time(), datas.get(datas.size() - 1).getLoan_time()));
        total_money.setText(entity.getLimit());
        // Paid over total installments, e.g. 3/12.
        repayment_month.setText(String.format("%d/%d", month, datas.size()));
    }

    //初始化控件
    private void initViews(View root) {
        money = (TextView) root.findViewById(R.id.money_tv);
        repayment = (TextView) root.findViewById(R.id.repayment_tv);
        repayment_time = (TextView) root.findViewById(R.id.repayment_time_tv);
        repayment_month = (TextView) root.findViewById(R.id.repayment_month_tv);
        repay_period = (TextView) root.findViewById(R.id.repay_period_tv);
        repay_records = (ListView) root.findViewById(R.id.time_lv);
        total_money = (TextView) root.findViewById(R.id.total_money_tv);

        repay_info = (LinearLayout) root.findViewById(R.id.one);
        repay_time = (LinearLayout) root.findViewById(R.id.two);
        show_empty = (LinearLayout) root.findViewById(R.id.show_empty_ll);

        // findViewById returns null for a stub the layout lacks; each show method checks before
        // inflating.
        show_status = (ViewStub) root.findViewById(R.id.show_status);
        show_fail = (ViewStub) root.findViewById(R.id.show_fail);
        show_nothing = (ViewStub) root.findViewById(R.id.show_nothing);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repayment_tv://立即还款
                Intent intent = new Intent(getActivity().getApplicationContext(), RepayActivity.class);
                // order_type 1 together with order_id key and the amount of the entry at repay_id
                // describe the installment to pay.
                intent.putExtra("order_type", 1);
                intent.putExtra("order_id", key);
                intent.putExtra("money", datas.get(repay_id).getRepay_account());
                startActivity(intent);
                break;
        }
    }
}
