/*
 * Reports a letter side bar's touch state, and each touched letter with its position and y.
 */
package com.privivo.ttcd_android.view.listener;

public interface OnQuickSideBarTouchListener {

	void onLetterTouching(boolean touching);

	void onLetterChanged(String letter, int position, int y);
}
