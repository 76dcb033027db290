package com.privivo.ttcd_android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privivo.ttcd_android.R;

/**
 * 选择照片弹窗：拍照、从相册选择交给调用方的listener，取消关闭弹窗
 */
public class SelectPicPopup extends PopupWindow {
    private View content_view;

    public SelectPicPopup(Activity context, View.OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        content_view = inflater.inflate(R.layout.popup_select_pic, null);
        content_view.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
        content_view.findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
        content_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content_view);
        //设置宽度
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置可获得焦点
        this.setFocusable(true);
        //设置背景色
        this.setBackgroundDrawable(new ColorDrawable(0));
        //设置动画样式
        this.setAnimationStyle(R.style.DialogAnimation);
    }
}
