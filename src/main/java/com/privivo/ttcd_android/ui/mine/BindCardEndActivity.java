/*
 * Shows the result of binding a bank card and ends the bind-card flow. initView reads the card
 * details and a success flag from the launching intent and fills the result container with either
 * the success layout or the failure layout. Leaving through back or the success button also closes
 * the earlier bind-card steps through AppManager. handleMessage receives payment results from
 * PaymentModel. After a successful order it asks the server to confirm the binding, using the
 * handler created in initData, and swaps in the success layout when the server's reply reports the
 * expected state.
 */
package com.privivo.ttcd_android.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.model.PaymentModel;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.AppManager;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.WeakHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 绑定银行卡结果界面
 */
public class BindCardEndActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private RelativeLayout back;
    private ImageButton back_ib;
    //绑卡成功的布局
    private LinearLayout bind_result;
    //开户行名称
    private String bank_name;
    //银行卡号
    private String acc_no;
    //开户行姓名
    private String acc_name;
    //手机号
    private String mobile;
    //开户行id
    private String acc_id;
    //handler
    private WeakHandler handler;

    @Override
    protected void initView() {


        setContentView(R.layout.activity_add_card_end);

        back = (RelativeLayout) findViewById(R.id.back_rl);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        bind_result = (LinearLayout) findViewById(R.id.bind_result_ll);

        Intent intent = getIntent();
        // A missing is_success extra defaults to false, so the failure layout is shown. The string
        // extras are null when absent; they are only used later, when the order result is
        // forwarded to the server.
        boolean is_success = intent.getBooleanExtra("is_success", false);
        bank_name = intent.getStringExtra("bank_name");
        acc_no = intent.getStringExtra("acc_no");
        acc_name = intent.getStringExtra("acc_name");
        mobile = intent.getStringExtra("mobile");
        acc_id = intent.getStringExtra("acc_id");

        if (is_success) {
            setSuccessView();
        } else {
            setFailView();
        }
    }


    /**
     * 绑定银行卡成功
     */
    private void setSuccessView() {

        // The layout is inflated with no parent, so the root's XML layout params are not applied;
        // the button's height, margins and text size are set afterwards through AdaptiveEngine.
        View addCardSuccess = getLayoutInflater().inflate(R.layout.activity_bind_card_success, null);

        TextView finish = (TextView) addCardSuccess.findViewById(R.id.success_tv);

        finish.setOnClickListener(this);

        AdaptiveEngine.heightAdaptive(120.0, finish);

        AdaptiveEngine.marginAdaptive(45, 120, 45, 0, finish);
        AdaptiveEngine.textSizeAdaptive(48, finish);

        // Clearing the container first keeps a single result layout in it. This matters because
        // handleMessage can call this method again after a result view is already showing.
        bind_result.removeAllViews();
        bind_result.addView(addCardSuccess);
    }


    /**
     * 绑定银行卡失败
     */
    private void setFailView() {

        View addCardFail = getLayoutInflater().inflate(R.layout.activity_bind_card_fail, null);

        TextView call_check = (TextView) addCardFail.findViewById(R.id.call_check_tv);
        TextView check_again = (TextView) addCardFail.findViewById(R.id.check_again_tv);

        call_check.setOnClickListener(this);
        check_again.setOnClickListener(this);

        AdaptiveEngine.heightAdaptive(120.0, call_check, check_again);

        AdaptiveEngine.textSizeAdaptive(48, call_check, check_again);

        bind_result.removeAllViews();
        bind_result.addView(addCardFail);

    }

    @Override
    protected void initData() {
        // The handler is created here and passed to PaymentModel.sendToServer, so the server's
        // reply comes back to handleMessage on this screen.
        handler = new WeakHandler(this);
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.add_bank_card));
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
    }

    @Override
    protected void initListener() {

        back.setOnClickListener(this);
        back_ib.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Back and the success button both end the whole flow by closing this screen and the
            // earlier steps. check_again_tv closes only this screen and leaves the previous step
            // in place.
            case R.id.back_rl:
                finishActivity();
                finishPreviousActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                finishPreviousActivity();
                break;
            case R.id.success_tv:
                finishActivity();
                finishPreviousActivity();
                break;
            case R.id.check_again_tv:
                finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 完成流程返回
     */
    private void finishPreviousActivity() {
        /*- 获取到堆栈管理类实例，关闭绑卡流程中的前序activity -*/
        AppManager manager = AppManager.getAppManager();

        // Activities are matched by a fully qualified class name built from the package name, so
        // this relies on those classes sitting in ui.mine. Each one is finished only if AppManager
        // still tracks it; the order is the call step, then step two, then step one.
        String activity_byCall = getPackageName() + ".ui.mine.BindCardByCallActivity";
        if (manager.ActvityIsExist(activity_byCall)) {
            manager.finishActivity(activity_byCall);
        }

        String activity_two = getPackageName() + ".ui.mine.BindCardTwoActivity";
        if (manager.ActvityIsExist(activity_two)) {
            manager.finishActivity(activity_two);
        }

        String activity_one = getPackageName() + ".ui.mine.BindCardOneActivity";
        if (manager.ActvityIsExist(activity_one)) {
            manager.finishActivity(activity_one);
        }
    }

    private void toEndActivity(String mobile, String bank_name, String acc_no, String acc_name, String acc_id, Class clazz) {

        Intent intent = new Intent(getApplicationContext(), clazz);
        intent.putExtra("mobile", mobile);
        intent.putExtra("bank_name", bank_name);
        intent.putExtra("acc_no", acc_no);
        intent.putExtra("acc_name", acc_name);
        intent.putExtra("acc_id", acc_id);
        startActivity(intent);

    }

    /**
     * 使用Handler获取代收付结果
     *
     * @param msg
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {

        Bundle bundle = msg.getData();
        // getInt returns 0 when the key is absent, so such a message matches a case only if one of
        // the PaymentModel codes equals 0.
        int code = bundle.getInt(PaymentModel.CODE);

        switch (code) {
            // 下订单失败
            case PaymentModel.PAY_BACK_FAIL:
                String data = bundle.getString(PaymentModel.MESSAGE);
                Log.i(getLocalClassName() + "下订单失败-->", data);
                break;
            // 下订单成功
            case PaymentModel.PAY_BACK_SUCCESS:
                String success = bundle.getString(PaymentModel.MESSAGE);
                Log.i(getLocalClassName() + "下订单成功-->", success);
                //查询是否绑卡成功，可以根据这个来查询
                if (checkUserIsLogin()) {
                    String apikey = getSharedPreferences().getString("apikey", null);
                    PaymentModel.sendToServer(handler, apikey, "0", mobile, acc_no, acc_id, acc_name, success);
                }
                break;
            // 支付操作出错
            case PaymentModel.PAY_ERROR:
                String error = bundle.getString(PaymentModel.MESSAGE);
                Log.i(getLocalClassName() + "支付操作发错错误-->", error);
                showToast(error, Toast.LENGTH_SHORT);
                break;
            // 服务器通知结果
            case PaymentModel.PAY_SEND_SERVER:
                String data_server = bundle.getString(PaymentModel.MESSAGE);
                // A message equal to PAY_NOTIFY_SERVER_FAIL is dropped without any feedback; any
                // other message is parsed as JSON.
                if (!data_server.equals(PaymentModel.PAY_NOTIFY_SERVER_FAIL)) {
                    try {
                        JSONObject result = new JSONObject(data_server);
                        // optString returns an empty string for a missing key instead of throwing,
                        // so only malformed JSON reaches the catch below.
                        String remark = result.optString("REMARK");
                        String state = result.optString("PAY_STATE");

                        // A matching PAY_STATE swaps in the success layout; any other state shows
                        // the server's REMARK text as a toast.
                        if (state.equals(PaymentModel.PAY_NOTIFY_SERVER_STATE)) {
                            setSuccessView();
                        } else {
                            showToast(remark, Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        // Parse failures are only printed, and the screen keeps its current
                        // layout.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }


        // Returning false reports the message as not consumed by this callback.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the destroyed screen's local class name and its full class name.
        android.util.Log.i(getLocalClassName(), "销毁-->" + getLocalClassName() + "---->" + this.getClass().getName());
    }
}
