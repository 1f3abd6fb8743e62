/*
 * Lays out five equally wide WheelViews for year, month, day, hour and minute. Each index maps to
 * its value by an offset: year = START_YEAR + index, month and day = index + 1, hour and minute =
 * index. A change of year or month rebuilds the day adapter through updateDays. Callers set
 * screenheight, call initDateTimePicker, and then read the result with getTime.
 */
package com.galverex.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 日期 (和时间) 滚轮: 年, 月, 日, [时, 分]. 年或月改变时, 日的范围跟着当月天数变化
 */
public class WheelDate extends LinearLayout {

	public static final int START_YEAR = 1900;
	public static final int END_YEAR = 2100;

	/**
	 * The caller sets this before initDateTimePicker; 0 or less keeps the default text size.
	 */
	public int screenheight;

	private final WheelView wv_year;
	private final WheelView wv_month;
	private final WheelView wv_day;
	private final WheelView wv_hours;
	private final WheelView wv_mins;
	private boolean hasTime = false;

	public WheelDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		wv_year = addWheel(context);
		wv_month = addWheel(context);
		wv_day = addWheel(context);
		wv_hours = addWheel(context);
		wv_mins = addWheel(context);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d"));
		wv_month.setAdapter(new MonthWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hours.setCyclic(true);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		OnWheelChangedListener dayRange = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(dayRange);
		wv_month.addChangingListener(dayRange);
		// Fills the day wheel for the starting selection (January 1900), because the listeners
		// only fire on a change.
		updateDays();
	}

	private WheelView addWheel(Context context) {
		WheelView wheel = new WheelView(context);
		// Width 0 with weight 1 gives each wheel an equal share of the row.
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** 某年某月 (1-12) 的天数 */
	public static int daysOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// clear() drops the current time fields, so only the given year and month count. For
		// example, 2024, 2 gives 29 and 2023, 2 gives 28.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private void updateDays() {
		int days = daysOfMonth(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem() + 1);
		// Setting a shorter month's adapter clamps the selected day. If day 31 is selected and
		// February 2023 is chosen, the index becomes 27, which is day 28.
		wv_day.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
		wv_day.setCyclic(true);
	}

	/** month 从 1 开始 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute, boolean hasTime) {
		this.hasTime = hasTime;
		if (screenheight > 0) {
			// For example, a screen height of 1600 px gives 40 px text.
			float size = screenheight / 40f;
			// Casts each child to WheelView, so only wheels may be placed in this layout.
			for (int i = 0; i < getChildCount(); i++) {
				((WheelView) getChildAt(i)).setTextSize(size);
			}
		}
		// Year and month are set before day, so the day adapter already matches that month.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setCurrentItem(month - 1);
		// A day past the month's end is clamped: 31 in April gives index 29, which is day 30.
		wv_day.setCurrentItem(Math.min(day, wv_day.getAdapter().getItemsCount()) - 1);
		// The hour and minute wheels are cyclic, so out-of-range values wrap; hour 24 becomes 00.
		wv_hours.setCurrentItem(hour);
		wv_mins.setCurrentItem(minute);
		wv_hours.setVisibility(hasTime ? View.VISIBLE : View.GONE);
		wv_mins.setVisibility(hasTime ? View.VISIBLE : View.GONE);
	}

	/** "yyyy-MM-dd", 有时间时 "yyyy-MM-dd HH:mm" */
	public String getTime() {
		// For example, indexes 124, 0 and 4 give "2024-01-05". With time shown, hour 9 and minute
		// 5 add " 09:05".
		String date = String.format("%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem() + 1,
				wv_day.getCurrentItem() + 1);
		if (hasTime) {
			date += String.format(" %02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
		}
		return date;
	}
}
