/*
 * Shows a static help-request screen. initView sets the layout and finds the two back controls,
 * and initData sets and scales the title text and the title bar height. initListener routes both
 * back controls to onClick, which closes the screen.
 */
package com.privivo.ttcd_android.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;

/**
 * 描述 申请协助界面
 */
public class ApplySupportActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_rl;
    private ImageButton back_ib;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_apply_support);

        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);

    }

    @Override
    protected void initData() {
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.apply_support));
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);
        // Scales the header bar to the shared title height so it matches other screens sized with
        // AdaptiveEngine.TitleHeight.
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
    }

    @Override
    protected void initListener() {

        back_rl.setOnClickListener(this);
        back_ib.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The back area and the back button both close the screen; any other id is ignored.
        switch (v.getId()) {

            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
            default:
                break;
        }
    }
}
