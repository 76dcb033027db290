/*
 * Popup helpers for activities. getPopWindow shows a full-width popup at the bottom and dims the
 * activity window to 0.7 until the popup is dismissed. getListPopupwindow returns a modal dropdown
 * anchored to a TextView but does not show it.
 */
package com.privivo.ttcd_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privivo.ttcd_android.R;

/**
 * 通用弹窗工具类
 */
public class ShowUtils {

	/**
	 * 设置屏幕背景透明度
	 */
	public static void setActivityAlpha(float alpha, Activity activity) {
		// lp.alpha sets the whole window's opacity from 0 to 1. Passing 1f restores full opacity.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 底部弹窗
	 * 
	 * @param parent
	 *            父容器
	 * @param root
	 *            显示内容的布局
	 * @param activity
	 *            activity
	 * @return PopupWindow 新建的PopupWindow
	 */
	public PopupWindow getPopWindow(View parent, View root, final Activity activity) {
		int width = WindowManager.LayoutParams.MATCH_PARENT;
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		PopupWindow pop = new PopupWindow(root, width, height);
		
		// The window is dimmed before showing. The dismiss listener restores it, so any dismissal
		// path undoes the dim.
		setActivityAlpha(0.7f, activity);
		pop.setFocusable(false);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityAlpha(1f, activity);
			}
		});
		//最后两个参数是popup xy方向的偏移量
		pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return pop;
	}
	
	/**
	 * 自定义下拉列表框
	 * @param context 当前上下文
	 * @param v 下拉列表绑定的view
	 * @param d 下拉列表的背景
	 * @return
	 */
	public ListPopupWindow getListPopupwindow(Context context,TextView v,Drawable d){
		final ListPopupWindow popwindows=new ListPopupWindow(context);
		// The width is read from v at call time and is 0 if v has not been laid out yet.
		popwindows.setWidth(v.getWidth());
		// The offsets and the height of 300 are raw pixels, not dp.
		popwindows.setVerticalOffset(-2);
		popwindows.setHeight(300);
		popwindows.setBackgroundDrawable(d);
		popwindows.setAnchorView(v);
		// When shown, a modal ListPopupWindow receives all touch and key input and is dismissed by
		// a touch outside it.
		popwindows.setModal(true);
		// The caller must still set an adapter and call show().
		return popwindows;
	}
	
}
