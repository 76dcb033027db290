/*
 * Lets the user repay an order. The order type, order id and amount due come from intent extras,
 * and the user's bank cards are reloaded each time the screen resumes. The user picks a card from
 * a popup list and enters an amount. Submitting calls gather; a "10000" reply carries payment data
 * in returnInfo, which goes to PaymentModel.pay, and payment results come back as messages to
 * handleMessage. A successful payment is reported to the server through PaymentModel.sendToServer,
 * and the server's reply picks the result screen. A text watcher limits the amount to two
 * decimals, no leading zero and no more than the amount due.
 */
package com.privivo.ttcd_android.ui.repay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CardHoldAction;
import com.privivo.ttcd_android.core.CardHoldActionImpl;
import com.privivo.ttcd_android.entity.CardHolderEntity;
import com.privivo.ttcd_android.model.PaymentModel;
import com.privivo.ttcd_android.ui.mine.BindCardOneActivity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.utils.WeakHandler;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepayActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, TextWatcher {
    private ImageButton back_ib;
    private RelativeLayout back;
    private TextView title;
    private TextView repayment;
    private TextView repay_info;
    private EditText repay_money;
    /**
     * Amount captured at the last submit; it is forwarded to the result screen rather than the
     * field's current text.
     */
    private String amount;
    private TextView repay_bank;
    private ListPopupWindow bank_pop;
    private IndicatorDialog dia;
    /**
     * Index into banks of the chosen card. -1 means none has been picked, which blocks submitting.
     */
    private int bank_position = -1;
    private ArrayList<CardHolderEntity> banks;
    /**
     * Notified after each card reload. The popup builds its own adapter over the same list each
     * time it is configured.
     */
    private ArrayAdapter<CardHolderEntity> adapter;
    private CardHoldAction card_action;
    private WeakHandler handler;
    private int order_type;
    private int order_id;
    /**
     * Payment data from the last successful gather, kept so a first PAY_ERROR can retry the
     * payment with it.
     */
    private String data;
    /**
     * Allows exactly one automatic retry of the payment per activity instance, since nothing sets
     * it back to true.
     */
    private boolean is_first = true;
    /**
     * Amount due from the extras, "*" when absent. It is shown in the info line and used as the
     * upper limit in onTextChanged.
     */
    private String money;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_repayment);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back = (RelativeLayout) findViewById(R.id.back_rl);
        title = (TextView) findViewById(R.id.title_tv);
        repayment = (TextView) findViewById(R.id.repayment_tv);
        repay_info = (TextView) findViewById(R.id.repay_money_tv);
        repay_money = (EditText) findViewById(R.id.repay_money_et);
        repay_bank = (TextView) findViewById(R.id.repay_bank_tv);
    }

    @Override
    protected void initData() {
        card_action = new CardHoldActionImpl();
        order_type = getIntent().getExtras().getInt("order_type", 0);
        order_id = getIntent().getExtras().getInt("order_id", 0);
        money = getIntent().getExtras().getString("money", "*");
        repay_info.setText(String.format("本期还需还款%s元", money));
        title.setText(getString(R.string.repay_txt));
        banks = new ArrayList<>();
        adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.item_list, banks);
        dia = new IndicatorDialog(this);
        // Built with this activity, which implements Handler.Callback. It is passed to
        // PaymentModel so payment results arrive in handleMessage.
        handler = new WeakHandler(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a card just bound in BindCardOneActivity when the
        // user comes back here.
        getBankList();
    }

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back.setOnClickListener(this);
        repayment.setOnClickListener(this);
        repay_bank.setOnClickListener(this);
        repay_money.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
            case R.id.repay_bank_tv:
                // With an empty card list, tapping the bank field sends the user to the
                // card-binding screen instead of opening the popup.
                if (banks.size() == 0) {
                    showToast("该用户暂无卡包!", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(getApplicationContext(), BindCardOneActivity.class);
                    startActivity(intent);
                } else {
                    // The popup is created once and reused, but setPopwindows reconfigures it on
                    // every open so it reflects the current list.
                    if (bank_pop == null) {
                        bank_pop = new ListPopupWindow(getApplicationContext());
                    }
                    setPopwindows(bank_pop, repay_bank);
                    bank_pop.show();
                }
                break;
            case R.id.repayment_tv:
                String money = repay_money.getText().toString();
                // Submitting needs both a chosen card and a non-empty amount. The amount's format
                // and ceiling are already enforced while typing.
                if (bank_position != -1) {
                    if (!TextUtils.isEmpty(money)) {
                        amount = money;
                        repayAccount(order_id + "", order_type, banks.get(bank_position).getAcc_no(), money);
                    } else {
                        showToast("请输入正确的金额!", Toast.LENGTH_SHORT);
                    }
                } else {
                    showToast("请选择银行!", Toast.LENGTH_SHORT);
                }
                break;
        }
    }


    private void setPopwindows(final ListPopupWindow popwindows, final TextView textView) {
        try {

            // The popup matches the anchor's width. Its height is fixed at 300 only when there are
            // more than five cards; otherwise the popup keeps its default height.
            popwindows.setWidth(textView.getWidth());
            popwindows.setVerticalOffset(-1);
            if (banks.size() > 5) {
                popwindows.setHeight(300);
            }

            popwindows.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
            ArrayAdapter<CardHolderEntity> adapter = new ArrayAdapter<>(
                    getApplicationContext(), R.layout.item_list,
                    banks);
            popwindows.setAdapter(adapter);
            popwindows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The field shows the card's toString, and the stored position is what the
                    // submit and success paths later use to look up the card.
                    textView.setText(banks.get(position).toString());
                    bank_position = position;
                    popwindows.dismiss();
                }
            });

            popwindows.setAnchorView(textView);
            popwindows.setModal(true);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 还款
     */
    private void repayAccount(String order_id, int order_type, String acc_no, String amount) {
        dia.show();
        String apikey = getSharedPreferences().getString("apikey", null);
        card_action.gather(apikey, order_id, order_type + "", amount, acc_no, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                dia.dismiss();
                if (response != null) {
                    if (response.optString("returnCode").equals("10000")) {
                        // An empty returnInfo on success leaves the dialog closed and starts no
                        // payment.
                        data = response.optString("returnInfo", null);
                        if (!TextUtils.isEmpty(data)) {
                            PaymentModel.pay(RepayActivity.this, handler, data);
                        }
                    } else {
                        showToast(response.optString("returnMsg", null), Toast.LENGTH_SHORT);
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


    /**
     * 获得当前用户银行卡列表
     */
    private void getBankList() {
        dia.show();
        String apikey = getSharedPreferences().getString("apikey", null);
        card_action.getCardHold(apikey, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                dia.dismiss();
                if (response != null) {
                    if (response.optString("returnCode").equals("10000")) {

                        String return_info = response.optString("returnInfo", null);
                        // A missing or "[]" card list keeps the previous contents of banks. A
                        // non-empty one replaces them completely.
                        if (return_info == null || return_info.equals("[]")) {
                            showToast("该用户暂无卡包!", Toast.LENGTH_SHORT);
                        } else {
                            List<CardHolderEntity> collection = ParseUtils.parseJsonArray(response.optString("returnInfo"), CardHolderEntity.class);
                            banks.clear();
                            banks.addAll(collection);
                        }

                    } else {
                        showToast(response.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                    // Runs for every non-null response, success or not.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dia.dismiss();
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });

    }


    /**
     * Opens the result screen without finishing this one; RepayResultActivity closes it later
     * through AppManager.
     */
    private void toEndActivity(boolean is_success,String amount){
        Intent pay_result = new Intent(getApplicationContext(), RepayResultActivity.class);
        pay_result.putExtra("is_success", is_success);
        pay_result.putExtra("amount",amount);
        startActivity(pay_result);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        // The outcome code is read from the message bundle under PaymentModel.CODE. The text for
        // each case is under PaymentModel.MESSAGE.
        int code = data.getInt(PaymentModel.CODE);
        String data_server;
        Intent pay_result;
        switch (code) {
            case PaymentModel.PAY_BACK_FAIL:
                // Same effect as toEndActivity(false, amount).
                pay_result = new Intent(getApplicationContext(), RepayResultActivity.class);
                pay_result.putExtra("is_success", false);
                pay_result.putExtra("amount",amount);
                startActivity(pay_result);
                break;
            case PaymentModel.PAY_BACK_SUCCESS:
                String data_success = data.getString(PaymentModel.MESSAGE);
                Log.i(getLocalClassName()+"下订单成功-->", data_success);
                // When the user is logged in, the payment result is reported with the selected
                // card's mobile and account numbers. The server's answer arrives later as
                // PAY_SEND_SERVER.
                if (checkUserIsLogin()) {
                    String apikey = getSharedPreferences().getString("apikey", null);
                    CardHolderEntity entity = banks.get(bank_position);
                    PaymentModel.sendToServer(handler, apikey, order_type + "", entity.getMobile_no(), entity.getAcc_no(), null, null, data_success);
                }
                break;
            case PaymentModel.PAY_ERROR:
                String data_error = data.getString(PaymentModel.MESSAGE);
                Log.i(getLocalClassName()+"支付操作发错错误-->", data_error);
                // The first error silently retries pay with the stored data. Later errors only
                // show the message.
                if (is_first) {
                    if (!TextUtils.isEmpty(this.data)) {
                        PaymentModel.pay(this, handler, this.data);
                    }
                    is_first = false;
                } else {
                    showToast(data_error, Toast.LENGTH_SHORT);
                }
                break;
            case PaymentModel.PAY_SEND_SERVER:
                data_server = data.getString(PaymentModel.MESSAGE);
                // A PAY_NOTIFY_SERVER_FAIL sentinel goes straight to the failure screen. Anything
                // else is parsed as the server's JSON reply, where "10000" opens the success
                // screen and other codes show returnMsg.
                if (data_server.equals(PaymentModel.PAY_NOTIFY_SERVER_FAIL)) {
                    toEndActivity(false,amount);
                } else {
                    try {
                        JSONObject object = new JSONObject(data_server);
                        if (object.optString("returnCode").equals("10000")) {
                            toEndActivity(true,amount);
                        } else {
                            showToast(object.optString("returnMsg"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
            return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list, dismisses the popup so its window is not left attached, and drops
        // pending payment messages so no callback runs after destroy.
        if (banks != null) banks.clear();
        if (bank_pop != null) bank_pop.dismiss();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {

            if (s.toString().contains(".")) {
                // Keeps at most two digits after the point. For example, "12.345" has 6-1-2=3
                // decimals, so it is cut to "12.34". Calling setText re-enters this watcher with
                // the shortened text.
                if(s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    repay_money.setText(s);
                    repay_money.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor after it.
            if(s.toString().trim().equals(".")){
                s = "0" + s;
                repay_money.setText(s);
                repay_money.setSelection(2);
            }

            // A leading zero followed by anything but a point is reduced to "0". For example, "05"
            // becomes "0".
            if(s.toString().startsWith("0")
                    && s.toString().trim().length()>1
                    && !s.toString().substring(1, 2).equals(".")){
                repay_money.setText(s.subSequence(0, 1));
                repay_money.setSelection(1);
            }else{
                float v = Float.parseFloat(money);
                // Parses the field's current text, which includes any rewrite above. For example,
                // with money "100.5", typing "200" resets the field to "100.5" and shows the
                // limit.
                if(Float.parseFloat(repay_money.getText().toString()) > v){
                    repay_money.setText(money);
                    Selection.setSelection(repay_money.getText(),money.length());
                    showToast("本次还款金额最大"+money+"元",Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
