/*
 * Shows the credit account review state chosen by the "status" extra. 0 inflates the reviewing
 * layout, sets its title and shows a finish button. 1 inflates the result layout, hides the back
 * controls and shows the approved amount. Every clickable view closes the screen.
 */
package com.privivo.ttcd_android.ui.index;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;

/**
 * 信用账户审核状态："status" 0 审核中，1 审核完成（"total_money" 为额度）
 */
public class CreditReviewActivity extends AppCompatActivity implements View.OnClickListener {

    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_apply);
        // A missing extra reads as 0, so reviewing is the default. Any value other than 0 or 1
        // inflates neither stub and leaves only the title bar and back controls.
        flag = getIntent().getIntExtra("status", 0);
        ImageButton back_ib = (ImageButton) findViewById(R.id.back_ib);
        RelativeLayout back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        TextView title = (TextView) findViewById(R.id.title_tv);
        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        if (flag == 0) {
            ((ViewStub) findViewById(R.id.apply_reviewing_vs)).inflate();
            title.setText("审核中");
            TextView finish = (TextView) findViewById(R.id.finish_tv);
            finish.setVisibility(View.VISIBLE);
            finish.setOnClickListener(this);
        } else if (flag == 1) {
            ((ViewStub) findViewById(R.id.apply_result_vs)).inflate();
            // With the back controls gone, the screen is left through the 完成 button or the system
            // back key.
            back_ib.setVisibility(View.GONE);
            back_rl.setVisibility(View.GONE);
            title.setText("审核完成");
            String total_mon = getIntent().getStringExtra("total_money");
            TextView start = (TextView) findViewById(R.id.start_tv);
            start.setText("完成");
            start.setOnClickListener(this);
            // Without total_money the amount text stays as the layout has it; with "5000" it reads
            // 您的额度为5000元.
            if (total_mon != null) {
                ((TextView) findViewById(R.id.total_money_tv)).setText(String.format("您的额度为%s元", total_mon));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back, finish and 完成 all share this handler, and each one simply closes the screen.
        finish();
    }
}
