package com.privivo.ttcd_android.ui.index;

import android.widget.FrameLayout;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.fragment.StagFragment;

/*申请分期*/
public class StagingActivity extends BaseActivity {
    private FrameLayout container_fl;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_staging_one);
        container_fl = (FrameLayout) findViewById(R.id.container_fl);
    }

    @Override
    protected void initData() {
        initTitle("申请分期");
        // Every run of initData puts a fresh StagFragment into container_fl, in place of one that
        // was restored with the screen.
        StagFragment fragment = new StagFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fl, fragment).commit();
    }

    @Override
    protected void initListener() {
    }
}
