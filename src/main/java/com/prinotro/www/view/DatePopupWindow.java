/*
 * A birthday picker built on TrackPopupWindow that takes months counted from 1 and hands the
 * chosen date to its own listener type.
 */
package com.prinotro.www.view;

import android.app.Activity;

import java.util.Date;

/**
 * 生日选择: TrackPopupWindow 的日期滚轮, month 从 1 开始; 点击空白处报告 null
 */
public class DatePopupWindow extends TrackPopupWindow {

	public interface OnDatePopupWindowClickListener {
		void onDateClick(Date date);
	}

	public DatePopupWindow(Activity context, int year, int month, int day) {
		// The base receives the month minus one, so March, given as 3, arrives as 2.
		super(context, year, month - 1, day);
	}

	public void setOnDatePopupWindowClickListener(final OnDatePopupWindowClickListener l) {
		// Wraps the listener in an adapter; setting a new listener replaces the old one.
		setOnTrackPopupWindowClickListener(new OnTrackPopupWindowClickListener() {
			@Override
			public void onTrackClick(Date date) {
				l.onDateClick(date);
			}
		});
	}
}
