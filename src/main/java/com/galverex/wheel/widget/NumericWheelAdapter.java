/*
 * Supplies consecutive integers to a wheel, each formatted with a String.format pattern. The item
 * at index i is minValue + i.
 */
package com.galverex.wheel.widget;

/**
 * 数字滚轮的内容: minValue 到 maxValue, 按格式显示 (如 "%02d")
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// For example, with minValue 1 and "%02d", index 4 gives "05". An index outside the
			// range gives null.
			return String.format(format, minValue + index);
		}
		return null;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public int getMaximumLength() {
		// The wider end decides the width; 1900..2100 with "%d" gives 4.
		return Math.max(String.format(format, maxValue).length(), String.format(format, minValue).length());
	}
}
