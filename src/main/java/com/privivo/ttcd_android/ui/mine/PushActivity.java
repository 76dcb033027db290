/*
 * Shows the push-notification screen, which here only sizes and titles its header and closes when
 * either back control is tapped. initView binds the layout and sets up the header, initListener
 * sends both back views to onClick, and initData does nothing.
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
 * 消息推送
 */

public class PushActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back_ib;
    private RelativeLayout back_rl;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_push);

        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        ScreenAdaptive();

    }

    /**
     * Scales the title bar height and font size through AdaptiveEngine and sets the title text,
     * the same header setup that MineUpdatePwdActivity performs in initData.
     */
    private void ScreenAdaptive() {

        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight,
                                      findViewById(R.id.head_title_rl));
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.push_noty));
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both back views call finishActivity; any other id matches no case and is ignored.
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
