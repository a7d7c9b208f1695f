/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue inclusive, by default 0
 * to 9, optionally followed by a suffix string.
 */
package com.dorrario.ui.adapter;

public class NumericWheelAdapter implements WheelAdapter {

	public static final int DEFAULT_MAX_VALUE = 9;

	private static final int DEFAULT_MIN_VALUE = 0;

	private int minValue;
	private int maxValue;

	/**
	 * Appended after the number, not used as a format pattern: value 7 with "cm" gives 7cm.
	 */
	private String format;

	private String[] values;

	public NumericWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setRange(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format,
			String[] values) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.values = values;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {

			// Index 0 maps to minValue: with range 5..9 there are 5 items and index 2 gives 7;
			// indices outside the range give null.
			int value = minValue + index;
			return format != null ? value + format : Integer.toString(value);

		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Counts digits of the larger magnitude and adds one for a minus sign: range -12..5 gives
		// 2 digits plus 1, so 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
