/*
 * Shows the home credit summary: the amount due this month, the repayment date and the remaining
 * limit. On each resume, if an apikey is stored, it asks the server for the credit status. Status
 * 5 opens the review activity once, and status 0 parses the account details into the summary.
 * Other statuses and errors leave the screen as it is, with no message. The repay button sends the
 * first repayment entry's id and amount, kept by setCreditInfo, to RepayActivity.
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
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.CreditApplyAction;
import com.privivo.ttcd_android.core.CreditApplyActionImpl;
import com.privivo.ttcd_android.entity.CreditAccEntity;
import com.privivo.ttcd_android.entity.CreditEntity;
import com.privivo.ttcd_android.ui.index.CreditReviewActivity;
import com.privivo.ttcd_android.ui.repay.RepayActivity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能：额度首页
 */
public class CreditFragment extends BaseFragment {
    private TextView money_repay;
    private TextView repay;
    private TextView money_rest;
    private TextView money_time;
    private SharedPreferences sp;
    private CreditAccEntity entity;
    /**
     * Stays 0 until a repayment entry is loaded; sent as order_id.
     */
    private int record_id = 0;
    /**
     * Null until a repayment entry is loaded; sent as money.
     */
    private String repay_amount;
    private CreditApplyAction apply_action;
    /**
     * Set once the status-5 review screen has been opened, so a resume after it closes does not
     * open it again.
     */
    private boolean review_shown;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit, container, false);
        // initView must come first, because initData sets the click listener on repay.
        initView(view);
        initData();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the summary updates after repaying or after review.
        loadCreditStatus();
    }

    /**
     * 初始化View
     *
     * @param view 控件父容器
     */
    private void initView(View view) {
        money_repay = (TextView) view.findViewById(R.id.money_repay_tv);
        money_rest = (TextView) view.findViewById(R.id.money_rest_tv);
        money_time = (TextView) view.findViewById(R.id.money_time_tv);
        repay = (TextView) view.findViewById(R.id.repayment_credit_tv);
    }

    /**
     * 初始化一些需要用到的数据
     */
    private void initData() {
        apply_action = new CreditApplyActionImpl();
        sp = getActivity().getSharedPreferences("tiantian", Context.MODE_PRIVATE);
        // The click reads record_id and repay_amount at tap time, so it uses the values from the
        // latest setCreditInfo.
        repay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent repay = new Intent(getActivity().getApplicationContext(), RepayActivity.class);
                repay.putExtra("order_type", 2);
                repay.putExtra("order_id", record_id);
                repay.putExtra("money", repay_amount);
                startActivity(repay);
            }
        });
    }

    /**
     * 网络请求信审状态
     */
    private void loadCreditStatus() {
        String apikey = sp.getString("apikey", null);
        // Without a stored apikey no request is sent, and the views keep their layout defaults.
        if (apikey != null) {
            apply_action.getCreditStatus(apikey, new HttpEngine.ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        String status = result.optString("returnCode", null);
                        if ("10000".equals(status)) {
                            JSONObject returnInfo = result.optJSONObject("returnInfo");
                            // credit_account is a JSON string of its own, parsed again into a
                            // CreditEntity.
                            String credit_account = returnInfo.optString("credit_account");
                            CreditEntity credit = ParseUtils.parseJsonObject(credit_account, CreditEntity.class);
                            // Status 3, 7, 6 and 9 leave the screen unchanged. Status 5 opens
                            // CreditReviewActivity once. Status 0 fills the summary.
                            if (credit.getStatus() == 3 || credit.getStatus() == 7) {
                            } else if (credit.getStatus() == 5 && !review_shown) {
                                review_shown = true;
                                Intent intent = new Intent(getActivity().getApplicationContext(), CreditReviewActivity.class);
                                intent.putExtra("status", 1);
                                intent.putExtra("total_money", credit.getStatus_date());
                                startActivity(intent);
                            } else {
                                if (credit.getStatus() == 0) {
                                    // For status 0, status_date holds the CreditAccEntity JSON.
                                    entity = ParseUtils.parseJsonObject(credit.getStatus_date(), CreditAccEntity.class);
                                    setCreditInfo(entity);
                                }
                                if (credit.getStatus() != 6 && credit.getStatus() == 9) {
                                }
                            }
                        }
                    }
                }

                // Errors are ignored, with no message to the user.
                @Override
                public void onError(int error_code, String msg) {
                }
            });
        }
    }

    /**
     * 给页面赋值操作
     *
     * @param entity 额度信息
     */
    private void setCreditInfo(CreditAccEntity entity) {
        List<CreditAccEntity.RepaymentAmountListEntity> list = entity.getRepayment_amount_list();
        // Only the first repayment entry is shown. With an empty list just the remaining amount is
        // set, and the repay button stays hidden.
        repay.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            CreditAccEntity.RepaymentAmountListEntity repay_entity = list.get(0);
            record_id = repay_entity.getId();
            // This amount must parse as a float for the visibility check below.
            repay_amount = repay_entity.getNeed_amount();
            // Example: "300" shows as "本月应还：300元".
            money_repay.setText(String.format("本月应还：%s元", repay_amount));
            String loan_time = repay_entity.getLoan_time();
            String replace_time = "";
            if (!TextUtils.isEmpty(loan_time)) {
                // Example: "08/15" becomes "08月15号". A null or empty loan time leaves the date
                // blank.
                replace_time = loan_time.replace("/", "月") + "号";
            }
            money_time.setText(String.format("还款日期：%s", replace_time));
            //判断如果应返金额大于0,则显示还款按钮
            if (Float.parseFloat(repay_amount) > 0) {
                repay.setVisibility(View.VISIBLE);
            }
        }
        // Set even when the repayment list is empty.
        money_rest.setText(String.format("剩余额度：%s元", entity.getAmount_current()));
    }
}
