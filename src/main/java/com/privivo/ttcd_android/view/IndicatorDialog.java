/*
 * Shows a loading dialog whose indicator image spins while it is visible, with a tip text that
 * setText can change. Unlike the other dialogs here, touching outside it cancels it. show starts
 * the rotation after the window appears, and dismiss stops it before the window closes. Both catch
 * and ignore any exception, so a failed show or dismiss never reaches the caller.
 */
package com.privivo.ttcd_android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.privivo.ttcd_android.R;

/**
 *Loading 页面
 *
 */
public class IndicatorDialog extends Dialog {
	private final Animation rotateAnim;
	private ImageView ivIndicator;
	private TextView tvLoadTip;

	public IndicatorDialog(Context context, int themeResId) {
		super(context, themeResId);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_indicator);

		ivIndicator = (ImageView) findViewById(R.id.ivIndicator);
		tvLoadTip = (TextView) findViewById(R.id.tvLoadTip);

		// Loaded once here and restarted on each show.
		rotateAnim = AnimationUtils.loadAnimation(context,
				R.anim.indicator_rotate);
	}

	public IndicatorDialog(Context context) {
		this(context, R.style.IndicatorDialogStyle);
	}

	public void setText(String text) {
		tvLoadTip.setText(text);
	}

	@Override
	public void show() {
		try {
			super.show();
			ivIndicator.startAnimation(rotateAnim);
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		try {
			ivIndicator.clearAnimation();
			super.dismiss();
		} catch (Exception e) {
		}
	}
}
