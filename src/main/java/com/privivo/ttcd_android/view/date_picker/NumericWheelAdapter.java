/*
 * Wheel items for each integer from min_value to max_value, formatted with an optional format
 * string.
 */
package com.privivo.ttcd_android.view.date_picker;

/**
 * 数字滚轮：min到max，按format显示
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int min_value;
    private int max_value;
    private String format;

    public NumericWheelAdapter(int min_value, int max_value) {
        this(min_value, max_value, null);
    }

    public NumericWheelAdapter(int min_value, int max_value, String format) {
        this.min_value = min_value;
        this.max_value = max_value;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1 to 12 gives 12 items. Requires min_value <= max_value.
        return max_value - min_value + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = min_value + index;
        // With format "%02d", the value 5 shows as "05"; without a format it shows as "5".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getMaximumLength() {
        // Compares only the two ends: -5 to 3 compares "-5" (length 2) with "3" (length 1) and
        // returns 2.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
