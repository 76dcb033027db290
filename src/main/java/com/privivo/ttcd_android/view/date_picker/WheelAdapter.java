/*
 * Gives a wheel its item count, the text of each item and a maximum length.
 */
package com.privivo.ttcd_android.view.date_picker;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
