/*
 * A TextView used as a badge that starts out GONE. show and hide switch it between VISIBLE and
 * GONE, and the position and margin setters only store their values.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 角标
 */
public class BadgeView extends TextView {
    private int position;
    private int margin_h, margin_v;

    public BadgeView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int position) {
        this.position = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        margin_h = horizontal;
        margin_v = vertical;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
