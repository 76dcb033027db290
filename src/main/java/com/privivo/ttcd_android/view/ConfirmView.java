/*
 * A plain View with only the XML constructor, so it can be created from layouts; it draws nothing
 * of its own.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 还款结果的确认动画视图（RepayResultActivity只声明了字段）
 */
public class ConfirmView extends View {

    public ConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
