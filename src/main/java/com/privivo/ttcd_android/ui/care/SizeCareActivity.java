/*
 * Shows the maintenance screen by hosting a CareFragment under a title bar whose back arrow and
 * back row both close the activity. initView sets the layout and finds the views, initListener
 * makes this activity their click handler, and initData adds the fragment to container_fl with a
 * bundle holding show=1.
 */
package com.privivo.ttcd_android.ui.care;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.fragment.CareFragment;

/**
 * 车务保养页面
 */

public class SizeCareActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back_ib;
    private RelativeLayout back_rl;
    private CareFragment fragment;

    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        fragment = new CareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("show",1);
        fragment.setArguments(bundle);
        FragmentManager fragment_manage = getSupportFragmentManager();
        FragmentTransaction fragment_transaction = fragment_manage.beginTransaction();
        fragment_transaction.add(R.id.container_fl,fragment);
        // Without commit the added fragment would never be attached to container_fl.
        fragment_transaction.commit();
    }

    @Override
    protected void initView() {
        // The layout is set first because findViewById only finds views once a content view
        // exists.
        setContentView(R.layout.activity_size_care);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText("保养");
    }

    @Override
    public void onClick(View v) {
        // The arrow and the wider row around it lead to the same finishActivity call, so a tap on
        // either closes the screen.
        switch (v.getId()) {
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
        }
    }
}
