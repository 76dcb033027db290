/*
 * Shows the user's credit account screen and switches its layout to match the credit review status
 * the server reports. Each onResume shows the progress dialog and calls getCreditStatus with the
 * apikey stored in the "tiantian" preferences. The reply then picks one view: the reviewing view,
 * the failure view, the review activity, or the amounts panel. The reviewing and failure views
 * come from ViewStubs that are inflated the first time they are needed, and a flag records each
 * inflation. setCreditInfo keeps the first repayment entry's id and amount in fields, and the
 * repay button passes them to RepayActivity.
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
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.CreditApplyAction;
import com.privivo.ttcd_android.core.CreditApplyActionImpl;
import com.privivo.ttcd_android.entity.CreditAccEntity;
import com.privivo.ttcd_android.entity.CreditEntity;
import com.privivo.ttcd_android.ui.index.CreditReviewActivity;
import com.privivo.ttcd_android.ui.repay.RepayActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能：我的额度
 */
public class CreditAccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Only sized by ScreenAdapter; no other code here reads it.
     */
    private LinearLayout circle_ll;
    private TextView money_info;
    private TextView money;
    private TextView repayment;
    private TextView repay_info;
    private TextView repay_status;
    private LinearLayout show_info;
    private TextView my_account_title;
    private TextView my_account;
    private TextView surplus_amount_title;
    private TextView surplus_amount;
    //信审中
    private LinearLayout credit_reviewing;
    //申请失败
    private LinearLayout apply_fail;
    private TextView used_amount_title;
    private TextView used_amount;
    private TextView repayment_time_title;
    private TextView repayment_time;
    //请求信审中的stub
    private ViewStub show_status;
    /**
     * True until show_status has been inflated; a ViewStub can be inflated only once, so this
     * guards the second call.
     */
    private boolean view_stub = true;
    private ViewStub credit_fail;
    /**
     * Cleared on the first showFail call whether or not the stub was inflated.
     */
    private boolean fail_stub = true;
    /**
     * Set once the status-5 review screen has been opened, so a resume after it closes does not
     * open it again.
     */
    private boolean review_shown;
    /**
     * Stays 0 until a repayment entry is loaded; sent to RepayActivity as order_id.
     */
    private int record_id = 0;
    /**
     * Null until setCreditInfo runs, then "0" or the first entry's amount; sent to RepayActivity
     * as money.
     */
    private String need_amount;
    private IndicatorDialog dia;
    private CreditAccEntity entity;
    private SharedPreferences sp;
    private CreditApplyAction apply_action;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_account, container, false);
        initViews(view);
        initData();
        initListener();
        return view;
    }

    /**
     * Runs in onCreateView, which comes before onResume, so sp and dia exist when loadCreditStatus
     * uses them.
     */
    private void initData() {
        dia = new IndicatorDialog(getActivity());
        sp = getActivity().getSharedPreferences("tiantian", Context.MODE_PRIVATE);
        apply_action = new CreditApplyActionImpl();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the screen refreshes when the user comes back from
        // RepayActivity or CreditReviewActivity.
        loadCreditStatus();
    }

    /**
     * 网络请求信审状态，并根据信审状态代码跳转到不同地方
     */
    private void loadCreditStatus() {
        // The dialog is shown before the request and dismissed in both callbacks; the null checks
        // cover callbacks that arrive after onDestroy cleared it.
        if (dia != null) {
            dia.show();
        }
        // A missing key gives null, which is passed on without a check.
        String apikey = sp.getString("apikey", null);
        apply_action.getCreditStatus(apikey, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (dia != null) {
                    dia.dismiss();
                }
                if (result != null) {
                    // Only "10000" is handled; any other code, or a missing one, leaves the screen
                    // unchanged and shows no message.
                    String status = result.optString("returnCode", null);
                    if ("10000".equals(status)) {
                        JSONObject returnInfo = result.optJSONObject("returnInfo");
                        // credit_account holds a JSON string of its own, which is parsed again
                        // into a CreditEntity.
                        String credit_account = returnInfo.optString("credit_account");
                        CreditEntity credit = ParseUtils.parseJsonObject(credit_account, CreditEntity.class);
                        // Status 3 or 7 shows the reviewing view. Status 5 opens
                        // CreditReviewActivity once. Status 0 fills the amounts. Status 6 or 9 shows
                        // the failure view. Any other status leaves the screen as it is.
                        if (credit.getStatus() == 3 || credit.getStatus() == 7) {
                            showStatus(true, View.VISIBLE, View.GONE);
                        } else if (credit.getStatus() == 5 && !review_shown) {
                            review_shown = true;
                            Intent intent = new Intent(getActivity().getApplicationContext(), CreditReviewActivity.class);
                            intent.putExtra("status", 1);
                            // The raw status_date string is passed to the review screen as
                            // total_money.
                            intent.putExtra("total_money", credit.getStatus_date());
                            startActivity(intent);
                        } else if (credit.getStatus() == 0) {
                            // For status 0, status_date is itself JSON for a CreditAccEntity; the
                            // result is kept in the field until onDestroy.
                            entity = ParseUtils.parseJsonObject(credit.getStatus_date(), CreditAccEntity.class);
                            setCreditInfo(entity);
                            // With type false no stub is inflated: the reviewing view is hidden
                            // only if it already exists, and the amounts panel is shown.
                            showStatus(false, View.GONE, View.VISIBLE);
                        } else if (credit.getStatus() == 6 || credit.getStatus() == 9) {
                            showFail(View.VISIBLE, View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                if (dia != null) {
                    dia.dismiss();
                }
                // Network or server errors are shown as a short toast with the message from the
                // callback.
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 给页面赋值操作
     *
     * @param entity 获取到的实体类
     */
    private void setCreditInfo(CreditAccEntity entity) {
        List<CreditAccEntity.RepaymentAmountListEntity> list = entity.getRepayment_amount_list();
        // If need_amount was already set and the new list is empty, the earlier amount is kept and
        // still sent by the repay button.
        if (need_amount == null) {
            need_amount = "0";
        }
        if (list != null && list.size() > 0) {
            CreditAccEntity.RepaymentAmountListEntity repay_entity = list.get(0);
            record_id = repay_entity.getId();
            // need_amount must parse as a float at the next check. For example, "120.5" makes the
            // repay button visible, while "0" leaves its visibility as it was, because it is never
            // set back to gone here.
            need_amount = repay_entity.getNeed_amount();
            money.setText(need_amount);
            if (Float.parseFloat(need_amount) > 0) {
                repayment.setVisibility(View.VISIBLE);
            }
            repayment_time.setText(repay_entity.getLoan_time());
            // repay_condition values 0, 1 and 2 map to unpaid, paid and overdue; any other value
            // keeps the previous text.
            if (repay_entity.getRepay_condition() == 0) {
                repay_status.setText("未还款");
            }
            if (repay_entity.getRepay_condition() == 1) {
                repay_status.setText("已还款");
            }
            if (repay_entity.getRepay_condition() == 2) {
                repay_status.setText("已逾期");
            }
        }
        my_account.setText(entity.getAmount_limit());
        surplus_amount.setText(entity.getAmount_current());
        // Worked example: a limit of "5000" and a current amount of "3200" give 1800.0, which
        // String.format with %s shows as "1800.0". Both strings must parse as floats.
        float used = Float.valueOf(entity.getAmount_limit()) - Float.valueOf(entity.getAmount_current());
        used_amount.setText(String.format("%s", used));
    }

    /**
     * 申请中的view
     *
     * @param type   为true的时候加载
     * @param status 参数1
     * @param info   参数2
     */
    private void showStatus(boolean type, int status, int info) {
        // Inflates only when asked to and not yet done. A call with type false leaves the flag,
        // so a later call can still inflate.
        if (type && view_stub && show_status != null) {
            // Inflating replaces the stub in the layout; show_reviewing is looked up inside the
            // inflated view.
            View view = show_status.inflate();
            credit_reviewing = (LinearLayout) view.findViewById(R.id.show_reviewing);
            view_stub = false;
        }
        // Stays null until the stub is inflated, so hiding before then has no effect.
        if (credit_reviewing != null) {
            credit_reviewing.setVisibility(status);
        }
        show_info.setVisibility(info);
    }

    /**
     * 申请失败的view加载
     *
     * @param status 参数1
     * @param info   参数2
     */
    private void showFail(int status, int info) {
        // Inflates on the first call only. Because the flag is cleared right after, a null stub on
        // that first call is never tried again.
        if (fail_stub && credit_fail != null) {
            View fail_view = credit_fail.inflate();
            apply_fail = (LinearLayout) fail_view.findViewById(R.id.apply_fail);
        }
        fail_stub = false;
        if (apply_fail != null) {
            apply_fail.setVisibility(status);
        }
        show_info.setVisibility(info);
    }

    private void initListener() {
        // The repay text view is the only view with this listener, which is why onClick checks
        // just that id.
        repayment.setOnClickListener(this);
    }

    /**
     * Must run before initListener and ScreenAdapter, since both use these fields.
     */
    private void initViews(View view) {
        circle_ll = (LinearLayout) view.findViewById(R.id.circle_ll);
        show_info = (LinearLayout) view.findViewById(R.id.show_info_ll);
        money_info = (TextView) view.findViewById(R.id.money_info_tv);
        money = (TextView) view.findViewById(R.id.money_tv);
        repayment = (TextView) view.findViewById(R.id.repayment_tv);
        repay_info = (TextView) view.findViewById(R.id.repay_info_tv);
        repay_status = (TextView) view.findViewById(R.id.repay_status_tv);
        my_account_title = (TextView) view.findViewById(R.id.my_account_title_tv);
        my_account = (TextView) view.findViewById(R.id.my_amount_tv);
        surplus_amount_title = (TextView) view.findViewById(R.id.surplus_amount_title_tv);
        surplus_amount = (TextView) view.findViewById(R.id.surplus_amount_tv);
        used_amount_title = (TextView) view.findViewById(R.id.used_amount_title_tv);
        used_amount = (TextView) view.findViewById(R.id.used_amount_tv);
        repayment_time_title = (TextView) view.findViewById(R.id.repayment_time_title_tv);
        repayment_time = (TextView) view.findViewById(R.id.repayment_time_tv);
        show_status = (ViewStub) view.findViewById(R.id.show_status);
        credit_fail = (ViewStub) view.findViewById(R.id.show_fail);
        ScreenAdapter();
    }

    /**
     * 分辨率适配
     */
    private void ScreenAdapter() {
        // Scales the circle, text sizes and margins through AdaptiveEngine using the fixed design
        // values given here.
        AdaptiveEngine.widthAdaptive(690.0, circle_ll);
        AdaptiveEngine.heightAdaptive(690.0, circle_ll);
        AdaptiveEngine.textSizeAdaptive(39, money_info, repay_info, repay_status);
        AdaptiveEngine.textSizeAdaptive(81, money);
        AdaptiveEngine.marginAdaptive(true, 0, 0, 0, 33, my_account_title);
        AdaptiveEngine.marginAdaptive(true, 45, 0, 0, 33, surplus_amount_title);
        AdaptiveEngine.marginAdaptive(true, 0, 0, 0, 8, repayment);
        AdaptiveEngine.textSizeAdaptive(51, my_account_title, my_account, surplus_amount_title, surplus_amount, used_amount_title, used_amount, repayment_time_title, repayment_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repayment_tv:
                Intent repay = new Intent(getActivity().getApplicationContext(), RepayActivity.class);
                repay.putExtra("order_type", 2);
                // Uses the id and amount from the latest setCreditInfo; before any data arrives
                // these are 0 and null.
                repay.putExtra("order_id", record_id);
                repay.putExtra("money", need_amount);
                startActivity(repay);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dia is set to null, late network callbacks skip the dialog through their null
        // checks.
        if (dia != null && dia.isShowing()) {
            dia.dismiss();
        }
        dia = null;
        entity = null;
    }
}
