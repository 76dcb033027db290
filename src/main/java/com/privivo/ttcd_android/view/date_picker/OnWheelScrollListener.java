/*
 * Callbacks for the start and the end of a wheel's scrolling.
 */
package com.privivo.ttcd_android.view.date_picker;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
