/*
 * Shows a date picker in a popup window and passes the chosen date to a listener. The constructor
 * takes a year, a zero-based month and a day, replaces them with today when any of them is
 * negative, and starts the wheel picker on that date. OK sends the parsed picker text to the
 * listener. A release above the picker sends null, and both then dismiss the window; Cancel only
 * dismisses it.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galverex.mytools.utils.DateUtil;
import com.galverex.wheel.widget.JudgeDate;
import com.galverex.wheel.widget.ScreenInfo;
import com.galverex.wheel.widget.WheelDate;
import com.prinotro.www.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrackPopupWindow extends PopupWindow implements View.OnClickListener {
	private View mMenuView;
	private Button buttonOK;
	private Button buttonCancel;
	private WheelDate datepicker;

	/**
	 * Parses today's text; the result is midnight of that day in the default time zone.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private OnTrackPopupWindowClickListener mTrackPopupWindowClickListener = null;

	/** 点击回调接口 */
	public interface OnTrackPopupWindowClickListener {
		public void onTrackClick(Date date);
	}

	/**
	 * month is zero-based like Calendar.MONTH, since it is raised by one before it reaches the
	 * picker.
	 */
	public TrackPopupWindow(Activity context,int year,int month,int day) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Log.d("suyimo","year:"+year+"month:"+month+"day:"+day);
		mMenuView = inflater.inflate(R.layout.track_popupmenu, null);
		datepicker = (WheelDate) mMenuView.findViewById(R.id.wheelmain);
		buttonOK = (Button) mMenuView.findViewById(R.id.button_ok);
		buttonCancel = (Button) mMenuView.findViewById(R.id.button_cancel);
		mMenuView.setOnClickListener(this);
		
		Calendar today = Calendar.getInstance();
		// Not zero-padded, so March 5 gives "-3-5". The +1 turns Calendar's zero-based month into
		// a calendar month.
		String time = today.get(Calendar.YEAR)+"-"+(today.get(Calendar.MONTH)+1)+"-"+today.get(Calendar.DAY_OF_MONTH);
		
		ScreenInfo screenInfo = new ScreenInfo(context);
		datepicker.screenheight =screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// If the check fails or parse throws, calendar keeps the current moment from getInstance,
		// so the fallback is still today.
		if(JudgeDate.isDate(time, "yyyy-MM-dd")){
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// 传入的日期无效时使用今天
		if(year<0||month<0||day<0){
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
		}
		Log.d("suyimo","year:"+year+"month:"+month+"day:"+day);
		// Converts back to a 1-based month, so month 0 reaches the picker as 1.
		datepicker.initDateTimePicker(year,month+1,day,0,0,false);
		// 完成和取消监听
		buttonOK.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		
		// 设置弹出窗口的View
		this.setContentView(mMenuView);
		// 设置弹出窗口的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗口的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可点击
		this.setFocusable(true);
		// new ColorDrawable获得一个颜色
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗口的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		// 触屏监听
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Top edge of the picker panel within the root view. It is compared with the touch
				// y, which is measured in the same root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				// Only a release above the panel reports null and then dismisses. Every other
				// touch is consumed and does nothing.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						selectedCallback(null);
						dismiss();
					}
				}
				return true;
			}
		});
		
	}
	
	

	public void setMyOnClickListener(View.OnClickListener itemsOnClick) {
		mMenuView.setOnClickListener(itemsOnClick);
	}
	
	/**
	 * With no listener, both a chosen date and the null from an outside tap are dropped.
	 */
	private void selectedCallback(Date date){
		if(mTrackPopupWindowClickListener!=null){
			mTrackPopupWindowClickListener.onTrackClick(date);
		}
	}
	
	public void setOnTrackPopupWindowClickListener(
			OnTrackPopupWindowClickListener trackPopupWindowClickListener) {

		mTrackPopupWindowClickListener = trackPopupWindowClickListener;
	}

	@Override
	public void onClick(View v) {

		if (buttonOK == v) {	
			// The picker's text form of the selection is turned into a Date by DateUtil.
			Date date = DateUtil.getDateFromString(datepicker.getTime());
			selectedCallback(date);
		}

		// Cancel dismisses without calling the listener, unlike an outside tap, which reports
		// null.
		this.dismiss();
	}
}
