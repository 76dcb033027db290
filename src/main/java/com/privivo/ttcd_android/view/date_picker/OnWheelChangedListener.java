/*
 * Callback for a change in a wheel's value, given the old and new values.
 */
package com.privivo.ttcd_android.view.date_picker;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
