/*
 * Result screen for an instalment request. It shows the "loan_money" extra as an amount in yuan.
 * The confirm button closes this screen together with the two earlier staging screens, and the
 * phone icon dials the support line. The views are bound in initView and then used by initData and
 * initListener, and onClick routes both taps by view id.
 */
package com.privivo.ttcd_android.ui.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.utils.AppManager;

/*可贷额度*/
public class StagingBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton confirm;
    private ImageView phone_num_iv;
    private TextView loan_money;

    @Override
    protected void initListener() {
        confirm.setOnClickListener(this);
        phone_num_iv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // String.format turns a missing extra into the text "null元", so callers must supply
        // loan_money.
        loan_money.setText(String.format("%s元", getIntent().getStringExtra("loan_money")));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_staging_back);
        confirm = (ImageButton) findViewById(R.id.confirm_ib);
        phone_num_iv = (ImageView) findViewById(R.id.phone_num_iv);
        loan_money = (TextView) findViewById(R.id.loan_money_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_ib: //关闭分期相关页面
                AppManager app = AppManager.getAppManager();
                // Each activity is found by its full class name, built from the package name. Each
                // one is finished only if AppManager reports it present, and this screen finishes
                // last.
                String nextName = getPackageName() + ".ui.index.StagingNextActivity";
                if (app.ActvityIsExist(nextName)) {
                    app.finishActivity(nextName);
                }
                String stagName = getPackageName() + ".ui.index.StagingActivity";
                if (app.ActvityIsExist(stagName)) {
                    app.finishActivity(stagName);
                }
                finishActivity();
                break;
            case R.id.phone_num_iv:
                // 联系人工电话
                Intent it = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", "4000000000")));
                // From Android 6.0, CALL_PHONE is a runtime permission, and ACTION_CALL without it
                // throws a SecurityException.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
                        // When the permission is missing, this tap only requests it with request
                        // code 100 and breaks out without placing the call.
                        requestPermissions(CALL_PHONE, 100);
                        break;
                    }
                }
                // Reached directly below Android 6.0, where the manifest grant is enough, or when
                // the permission is already held.
                startActivity(it);
                break;
            default:
                break;
        }
    }
}
