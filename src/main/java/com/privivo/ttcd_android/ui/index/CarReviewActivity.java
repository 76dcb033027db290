/*
 * Shows the stage of an application, chosen by the integer "status" extra, which defaults to 1
 * when absent. initView inflates the ViewStub for that status: 0 and 1 share the reviewing stub,
 * and 2, 3 and 4 each have their own. Any other value inflates none. Views inside a stub can be
 * found only after it is inflated, so each branch looks them up after its inflate call.
 * initListener depends on finish_tv having been found for statuses 0 and 1. Each click handled
 * here, and the back key, closes the activity.
 */
package com.privivo.ttcd_android.ui.index;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;

public class CarReviewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton back_ib;
    private RelativeLayout back_rl;
    private TextView finish, total_money, start;
    private String total_mon;

    private int flag;

    private ViewStub reviewing, result, fail, preliminary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This class does not extend BaseActivity, so it runs its own setup here. The order
        // matters: initListener needs the views that initView finds.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_review_apply);
        flag = getIntent().getIntExtra("status", 1);
        reviewing = (ViewStub) findViewById(R.id.apply_reviewing_vs);
        result = (ViewStub) findViewById(R.id.apply_result_vs);
        fail = (ViewStub) findViewById(R.id.apply_fail_vs);
        preliminary = (ViewStub) findViewById(R.id.apply_preliminary_vs);

        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        TextView title = (TextView) findViewById(R.id.title_tv);

        //资质审核和额度审核中
        if (flag == 0 || flag == 1) {
            reviewing.inflate();
            title.setText("审核中");
            finish = (TextView) findViewById(R.id.finish_tv);
            finish.setVisibility(View.VISIBLE);
            //审核完成
        } else if (flag == 3) {
            result.inflate();
            // The completed screen hides both back controls, leaving start_tv and the hardware
            // back key as the ways out.
            back_ib.setVisibility(View.GONE);
            back_rl.setVisibility(View.GONE);
            title.setText("审核完成");
            //获取到总可借额度
            total_mon = getIntent().getStringExtra("total_money");
            start = (TextView) findViewById(R.id.start_tv);
            start.setText("完成");
            start.setOnClickListener(this);
            total_money = (TextView) findViewById(R.id.total_money_tv);
            // The amount from the total_money extra is put into the fixed template, for example
            // "50000" followed by the unit. Without the extra, the layout's own text stays.
            if (total_mon != null) {
                total_money.setText(String.format("您的额度为%s元", total_mon));
            }
            //初审成功提示
        } else if (flag == 2) {
            preliminary.inflate();
            title.setText("初审通过");
        } else if (flag == 4) {
            fail.inflate();
            title.setText("审核结果");
            TextView fail_msg = (TextView) findViewById(R.id.fail_msg_tv);
            // The reason comes from the static AppConfig.CAR_STATUS_FAIL_MSG, which is shared
            // state set outside this class. When it is null or empty, the layout's default text is
            // kept.
            if (!TextUtils.isEmpty(AppConfig.CAR_STATUS_FAIL_MSG)) {
                fail_msg.setText(String.format("原因：%s", AppConfig.CAR_STATUS_FAIL_MSG));
            }

        }

    }

    protected void initData() {
    }

    protected void initListener() {
        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        // finish is non-null only for statuses 0 and 1, so its listener is attached only in those
        // two cases.
        if (flag == 0) {
            finish.setOnClickListener(this);
        } else if (flag == 1) {
            finish.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_tv:
                finish();
                break;
            case R.id.start_tv:
                finish();
                break;
            case R.id.back_rl:
                finish();
                break;
            case R.id.back_ib:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity, and the default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
