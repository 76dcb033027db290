/*
 * Lets the user apply for credit with a single button. Each tap shows the "申请中..." dialog and
 * sends creditApply with the stored apikey and type 1. On returnCode "10000" it stores
 * "credit_status" as "10042" in the "tiantian" preferences and opens CreditReviewActivity with
 * status 0. Any other code shows the server's returnMsg, and errors show their message.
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
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.CreditApplyAction;
import com.privivo.ttcd_android.core.CreditApplyActionImpl;
import com.privivo.ttcd_android.ui.index.CreditReviewActivity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.IndicatorDialog;

import org.json.JSONObject;

/**
 * 功能：额度申请首页
 */
public class CustomerApplyFragment extends BaseFragment implements View.OnClickListener {
    private TextView apply_now;
    private IndicatorDialog dia;
    private CreditApplyAction credit_action;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    /**
     * 初始化一些需要用到的数据操作
     */
    private void initData() {
        credit_action = new CreditApplyActionImpl();
        // Created in onCreateView, so it exists before any click handler uses it.
        dia = new IndicatorDialog(getActivity());
        dia.setText("申请中...");
    }

    /**
     * 初始化控件监听
     */
    private void initListener() {
        apply_now.setOnClickListener(this);
    }

    /**
     * 初始化Views
     *
     * @param view 控件父容器
     */
    private void initView(View view) {
        apply_now = (TextView) view.findViewById(R.id.customer_apply_tv);
    }

    /**
     * 点击事件监听
     *
     * @param v 该事件触发的View
     */
    @Override
    public void onClick(View v) {
        // Each tap sends a new request.
        dia.show();
        SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("tiantian", Context.MODE_PRIVATE);
        // A missing key is passed on as null.
        String apikey = sp.getString("apikey", null);
        credit_action.creditApply(apikey, 1, null, null, null, null, null, null, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dia.dismiss();
                // After the user left, the fragment has no activity to go on from.
                if (result != null && getActivity() != null) {
                    String status = result.optString("returnCode");
                    String returnMsg = result.optString("returnMsg", null);
                    if (status.equals("10000")) {
                        //存储申请中信审状态
                        SharedPreferences sp = getActivity().getSharedPreferences("tiantian", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        // Stored in the same "tiantian" preferences that hold the apikey.
                        edit.putString("credit_status", "10042");
                        edit.apply();
                        Intent intent = new Intent(getActivity().getApplicationContext(), CreditReviewActivity.class);
                        // Status 0 here, while the credit fragments pass 1 for their status 5
                        // case.
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    } else {
                        // returnMsg is null when the reply has no returnMsg field.
                        showToast(returnMsg, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dia.dismiss();
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }
}
