/*
 * Ends the staging flow with two actions. The confirm button closes the staging screens that are
 * still open and then this one, and the phone icon dials a fixed number. Views are bound in
 * initView and their listeners are set in initListener; initData does nothing.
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

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.utils.AppManager;

/*完成*/
public class StagingEndActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton confirm;
    private ImageView phone_num_iv;

    @Override
    protected void initListener() {
        confirm.setOnClickListener(this);
        phone_num_iv.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_staging_end);
        confirm = (ImageButton) findViewById(R.id.confirm_ib);
        phone_num_iv = (ImageView) findViewById(R.id.phone_num_iv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_ib: //关闭分期相关页面
                AppManager app = AppManager.getAppManager();
                // Each screen is looked up in AppManager by its full class name, formed as the
                // package name plus ".ui.index.StagingNextActivity" or
                // ".ui.index.StagingActivity". A screen is closed only when ActvityIsExist reports
                // it, and this activity closes last through finishActivity.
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
                // Without the permission it is asked for and no call is placed; a later tap calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
                        requestPermissions(CALL_PHONE, 100);
                        break;
                    }
                }
                // With the permission granted, or below M, the call starts at once.
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        confirm = null;
        phone_num_iv = null;
    }
}
