/*
 * Shows a time picker in a popup window and returns the chosen hour and minute to a registered
 * listener. The constructor inflates the layout, finds the wheel picker and the two buttons, sets
 * up the window and fills the picker with the current time through tp_init. The root view and both
 * buttons send clicks to onClick. OK reads the wheels, stores the values and calls the listener;
 * every click then dismisses the window.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galverex.wheel.widget.ScreenInfo;
import com.galverex.wheel.widget.WheelTime;
import com.prinotro.www.R;

import java.util.Calendar;
import java.util.TimeZone;

public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
	private View mMenuView;
	private Button buttonOK;
	private Button buttonCancel;
	private WheelTime timepicker;

	/**
	 * Stays null until setOnTimePopupWindowClickListener is called; until then OK still dismisses
	 * the window but reports nothing.
	 */
	private OnTimePopupWindowClickListener mTimePopupWindowClickListener = null;

	/**
	 * View handed back unchanged as the first argument of onTimeClick, so one listener can tell
	 * apart several fields that open this popup.
	 */
	private View myView;

	/** 点击回调接口 */
	public interface OnTimePopupWindowClickListener {
		public void onTimeClick(View view, int hour, int minute);
	}

	private int hourOfDay = 0;
	private int minute = 0;

	public TimePopupWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.time_popupmenu, null);
		timepicker = (WheelTime) mMenuView
				.findViewById(R.id.time_popupmenu_picker);
		buttonOK = (Button) mMenuView.findViewById(R.id.time_popupmenu_button_ok);
		buttonCancel = (Button) mMenuView.findViewById(R.id.time_popupmenu_button_cancel);
		// The root view and both buttons share onClick, so a click on any of them ends in dismiss.
		mMenuView.setOnClickListener(this);

		// 完成和取消监听
		buttonOK.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);

		ScreenInfo screenInfo = new ScreenInfo(context);
		// The screen height is given to the picker before tp_init, at the end of the constructor,
		// calls initDateTimePicker.
		timepicker.screenheight = screenInfo.getHeight();
		// 设置弹出窗口的View
		this.setContentView(mMenuView);
		// 设置弹出窗口的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗口的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可点击
		this.setFocusable(true);
		// new ColorDrawable获得一个颜色
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗口的背景
		this.setBackgroundDrawable(dw);
		// 触屏监听：触摸即销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// Fires for touches that reach the root view itself and dismisses on the first event,
			// even ACTION_DOWN. Returning true consumes the touch, and no time is reported.
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		tp_init();
	}

	// 用当前时间初始化时间选择器
	void tp_init() {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

		// HOUR_OF_DAY is 0 to 23, so a quarter past two in the afternoon gives 14 and 15.
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		timepicker.initDateTimePicker(hourOfDay,minute);
	}

	/**
	 * Only stores the two fields. The wheels were already set in the constructor, so this does not
	 * move them, and OK overwrites both fields with the wheel values.
	 */
	public void setHourMinute(int hourOfDay,int minute){
		this.hourOfDay =hourOfDay;
		this.minute=minute;
	}

	/**
	 * Replaces this popup as the root view's click listener; the buttons keep calling onClick.
	 */
	public void setMyOnClickListener(View.OnClickListener itemsOnClick) {
		mMenuView.setOnClickListener(itemsOnClick);
	}

	/**
	 * If no listener is set, the selection is dropped silently.
	 */
	private void selectedCallback(int hour,int minute) {
		if (mTimePopupWindowClickListener != null) {
			mTimePopupWindowClickListener.onTimeClick(myView, hour,minute);
		}
	}

	public void setOnTimePopupWindowClickListener(
			OnTimePopupWindowClickListener timePopupWindowClickListener,
			View myView) {

		mTimePopupWindowClickListener = timePopupWindowClickListener;
		this.myView = myView;
	}

	@Override
	public void onClick(View v) {

		// Only OK reads the wheels. Cancel and root clicks skip straight to dismiss with no
		// callback.
		if (buttonOK == v) {
			hourOfDay = timepicker.getHour();
			minute = timepicker.getMinute();
			selectedCallback(hourOfDay,minute);
		}
		this.dismiss();
	}
}
