/*
 * Shows the outcome of a repayment from the "is_success" extra (default true) and the "amount"
 * extra. Success shows a message followed by the amount. Failure swaps the icon, greys the text
 * and shows the failure messages. The confirm button also finishes RepayActivity when AppManager
 * reports it open, so the user lands past the repayment form. The back buttons close only this
 * screen.
 */
package com.privivo.ttcd_android.ui.repay;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.utils.AppManager;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.view.ConfirmView;

public class RepayResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back_ib;
    private RelativeLayout back;
    private TextView title;
    private ConfirmView result_anim;
    private TextView result_icon;
    private TextView result_info;
    private TextView result_money;
    private TextView success;
    private String money;
    private boolean is_success;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_repayment_result);
        // Read here because initData, which relies on both values, runs after the views are found.
        getArgs();
        title = (TextView) findViewById(R.id.title_tv);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back = (RelativeLayout) findViewById(R.id.back_rl);
        result_icon = (TextView) findViewById(R.id.result_icon_tv);
        result_info = (TextView) findViewById(R.id.result_info_tv);
        result_money = (TextView) findViewById(R.id.result_money_tv);
        success = (TextView) findViewById(R.id.success_tv);
    }

    @Override
    protected void initData() {
        title.setText(getString(R.string.repay_txt));
        if (is_success) {
            // A null amount leaves the layout's default text in place.
            if (money != null) {
                result_money.setText(getString(R.string.pay_success_msg)+money);
            }
        } else {
            result_icon.setBackgroundResource(R.mipmap.pay_fail);
            result_info.setTextColor(getApplicationContext().getResources().getColor(R.color.hint_gray));
            result_money.setTextColor(getApplicationContext().getResources().getColor(R.color.hint_gray));
            result_info.setText(getString(R.string.pay_fail));
            result_money.setText(getString(R.string.pay_fail_msg));
        }
    }

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back.setOnClickListener(this);
        success.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.success_tv:
                AppManager manager = AppManager.getAppManager();
                // The name is built from the application package, so it matches only while
                // RepayActivity stays under that package path.
                String next = getPackageName() + ".ui.repay.RepayActivity";
                if (manager.ActvityIsExist(next)) {
                    manager.finishActivity(next);
                }
                finishActivity();
                break;

            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(getLocalClassName(), "销毁-->" + getLocalClassName());
    }


    public void getArgs() {
        money = getIntent().getStringExtra("amount");
        // The flag defaults to true, so a launch without the extra shows the success layout.
        is_success = getIntent().getBooleanExtra("is_success", true);

    }

}
