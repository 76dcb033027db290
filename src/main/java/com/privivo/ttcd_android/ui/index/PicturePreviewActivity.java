/*
 * Shows the image named by the "url" intent extra in a single ImageView and closes the screen when
 * that image is tapped.
 */
package com.privivo.ttcd_android.ui.index;

import android.view.View;
import android.widget.ImageView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 图片预览：显示extra "url"的图片，点击关闭
 */
public class PicturePreviewActivity extends BaseActivity {
    /**
     * Assigned in initView and read by initData and initListener, so both rely on initView having
     * run first.
     */
    private ImageView picture;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_picture_preview);
        picture = (ImageView) findViewById(R.id.picture_iv);
    }

    @Override
    protected void initData() {
        // The extra is passed to HttpEngine.image unchecked, so a missing "url" extra arrives
        // there as null.
        HttpEngine.image(picture, getIntent().getStringExtra("url"));
    }

    @Override
    protected void initListener() {
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }
}
