/*
 * Places two cyclic WheelViews side by side, for hour 0-23 and minute 0-59. Each wheel's index is
 * the value itself.
 */
package com.galverex.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 时间滚轮: 时和分
 */
public class WheelTime extends LinearLayout {

	/**
	 * Set this before initDateTimePicker; a positive value sets the text size to screenheight /
	 * 40.
	 */
	public int screenheight;

	private final WheelView wv_hours;
	private final WheelView wv_mins;

	public WheelTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		wv_hours = new WheelView(context);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hours.setCyclic(true);
		wv_mins = new WheelView(context);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		addView(wv_hours, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(wv_mins, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void initDateTimePicker(int hour, int minute) {
		if (screenheight > 0) {
			wv_hours.setTextSize(screenheight / 40f);
			wv_mins.setTextSize(screenheight / 40f);
		}
		wv_hours.setCurrentItem(hour);
		// Both wheels are cyclic, so out-of-range input wraps: hour 25 becomes 1 and minute -1
		// becomes 59.
		wv_mins.setCurrentItem(minute);
	}

	public int getHour() {
		return wv_hours.getCurrentItem();
	}

	public int getMinute() {
		return wv_mins.getCurrentItem();
	}
}
