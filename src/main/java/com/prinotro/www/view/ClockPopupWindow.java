/*
 * A bottom popup with a date-and-time wheel and an event-name field; OK reports the wheel's text
 * and the trimmed name, and both buttons close it.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.galverex.wheel.widget.ScreenInfo;
import com.galverex.wheel.widget.WheelDate;
import com.prinotro.www.R;

/**
 * 定时提醒: 日期, 时间和事件名称; 确定时报告 "yyyy-MM-dd HH:mm" 和事件名称
 */
public class ClockPopupWindow extends BottomPopupWindow {

	private final WheelDate datepicker;
	private final EditText editEvent;
	private OnDatePopupWindowClickListener mListener = null;

	public interface OnDatePopupWindowClickListener {
		void onDateClick(String date, String eventName);
	}

	/** month 从 1 开始 */
	public ClockPopupWindow(Activity context, int year, int month, int day, int hour, int minute) {
		super(context, R.layout.clock_popupmenu);
		datepicker = (WheelDate) mMenuView.findViewById(R.id.wheelmain);
		// The wheel needs the screen height before it is initialised, so this line comes first.
		datepicker.screenheight = new ScreenInfo(context).getHeight();
		// The true flag adds hours and minutes, so 31 December 2026 at 8:05 reads "2026-12-31
		// 08:05", as WheelDateTest shows.
		datepicker.initDateTimePicker(year, month, day, hour, minute, true);
		editEvent = (EditText) mMenuView.findViewById(R.id.editname);
		clickable(R.id.button_ok);
		clickable(R.id.button_cancel);
	}

	public void setEventName(String eventName) {
		editEvent.setText(eventName);
	}

	public void setOnDatePopupWindowClickListener(OnDatePopupWindowClickListener l) {
		mListener = l;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_ok && mListener != null) {
			// The date is passed on as the wheel's text; no Date object is built here.
			mListener.onDateClick(datepicker.getTime(), editEvent.getText().toString().trim());
		}
		dismiss();
	}
}
