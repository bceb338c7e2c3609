/*
 * Maps wheel index i to the number minValue + i and formats it on each call, so nothing is stored
 * per item; with 1, 12 and "%02d" there are 12 items and index 0 reads "01".
 */
package com.ralvevo.jalsalia.view.wheelview;

/**
 * Wheel items for the numbers min..max, each written with format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// A range with max below min gives zero items rather than a negative count.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getMaximumLength() {
		if (getItemsCount() == 0) {
			return 0;
		}
		// Measures only the first and last items' texts and takes the longer.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
