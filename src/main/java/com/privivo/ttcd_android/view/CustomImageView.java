/*
 * An ImageView that loads a remote image by handing its URL and itself to HttpEngine.image;
 * otherwise it behaves like an ImageView, from code or XML.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 显示网络图片的ImageView
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        HttpEngine.image(this, url);
    }
}
