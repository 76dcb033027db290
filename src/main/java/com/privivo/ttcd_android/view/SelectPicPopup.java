/*
 * Inflates the photo-choice layout and hands the take-photo and pick-photo buttons to the caller's
 * listener. It wraps a PopupWindow, and showAtLocation and dismiss forward to it.
 */
package com.privivo.ttcd_android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privivo.ttcd_android.R;

/**
 * 选择照片弹窗：拍照、从相册选择交给调用方的listener，取消关闭弹窗。
 * It holds its PopupWindow instead of extending it: the SDK jar's hidden showAtLocation(IBinder, ..)
 * would make the callers' showAtLocation(findViewById(..), ..) ambiguous.
 */
public class SelectPicPopup {
    private PopupWindow window;

    public SelectPicPopup(Activity context, View.OnClickListener listener) {
        View content_view = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
        // These two buttons only call the caller's listener, so the popup stays open until the
        // caller calls dismiss.
        content_view.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
        content_view.findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
        content_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Full width and content height. The last argument makes the popup focusable, so it
        // receives key input such as Back.
        window = new PopupWindow(content_view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        //设置背景色
        window.setBackgroundDrawable(new ColorDrawable(0));
        //设置动画样式
        window.setAnimationStyle(R.style.DialogAnimation);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
