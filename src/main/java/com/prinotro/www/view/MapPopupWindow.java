/*
 * Shows a small transparent info popup for one device location fix, with previous and next
 * buttons. The constructor only binds the views. updateData fills in the location source, time and
 * battery from a DeviceGetGpsDataEntity and can be called again for each fix shown. Clicks on the
 * root view and on the previous and next buttons all reach onClick, which passes the clicked View
 * to the listener so the caller can tell them apart by id.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinotro.www.R;
import com.prinotro.www.bean.DeviceGetGpsDataEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MapPopupWindow extends PopupWindow  implements OnClickListener{

	private TextView textview_locsource1 = null;
	private TextView textview_locsource2 = null;
	private TextView pop_prelocation = null;
	private TextView textview_time = null;
	private TextView pop_nextlocation = null;
	private TextView textview_address = null;

	private TextView textview_batterylevel1 = null;

	private View mMenuView;
	// 点击响应监听
	private OnMapPopupWindowClickListener mMapClickListener = null;

	
	/**
	 * 构造函数，初始化popupwindow界面
	 */
	public MapPopupWindow(Activity context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.custom_text_view, null);
		
		// 获取控件
		textview_locsource1 = (TextView) mMenuView.findViewById(R.id.textview_locsource1);
		textview_locsource2 = (TextView) mMenuView.findViewById(R.id.textview_locsource2);
		pop_prelocation = (TextView) mMenuView.findViewById(R.id.pop_prelocation);
		textview_time = (TextView)mMenuView.findViewById(R.id.textview_loc_time);
		pop_nextlocation= (TextView) mMenuView.findViewById(R.id.pop_nextlocation);
		textview_address = (TextView) mMenuView.findViewById(R.id.textview_loc_address);
		textview_batterylevel1 = (TextView) mMenuView.findViewById(R.id.textview_batterylevel1);
		
		// 设置按钮监听
		mMenuView.setOnClickListener(this);
		
		// Both navigation buttons report through this popup; the caller decides what previous and
		// next do.
		pop_prelocation.setOnClickListener(this);
		pop_nextlocation.setOnClickListener(this);
		
		// 设置弹窗内容view
		this.setContentView(mMenuView);
		// 设置弹窗的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹窗高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹窗可以获取焦点
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置透明背景
		this.setBackgroundDrawable(dw);
		
	}

	/**
	 * Replaces only the root view's listener; the previous and next buttons still report through
	 * onClick.
	 */
	public void setMyOnClickListener(OnClickListener itemsOnClick) {
		mMenuView.setOnClickListener(itemsOnClick);
	}

	// onclick 回调
	private void selectedCallback(View v) {
		// With no listener set, clicks do nothing and the popup stays open, since onClick never
		// dismisses.
		if (mMapClickListener != null) {
			mMapClickListener.onMapPopupClick(v);
		}
	}

	// 设置点击响应监听
	public void setOnMapPopupWindowClickListener(OnMapPopupWindowClickListener listener) {
		mMapClickListener = listener;
	}

	// 点击回调响应
	public interface OnMapPopupWindowClickListener {
		void onMapPopupClick(View v);
	}

	//更新数据
	public void updateData(DeviceGetGpsDataEntity obj)
	{
		//更新显示时间
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss"); // 格式化时间 
		// calcTime holds seconds as a string and is scaled to milliseconds for Date, e.g. "90"
		// becomes 90000 ms. It is formatted in the device's default time zone. A non-numeric value
		// makes Long.valueOf throw NumberFormatException.
		long lcc_time = Long.valueOf(obj.getCalcTime());
		String strTime = sdf.format(new Date(lcc_time * 1000));
		
		// Each quality code picks an icon and a label; codes outside 0 to 5 leave whatever the
		// previous call showed.
		if(obj.getGpsQuality()==1)
		{
			textview_locsource1.setBackgroundResource(R.drawable.icon_gps);
			textview_locsource2.setText("GPS");
		}
		else if(obj.getGpsQuality() == 0 || obj.getGpsQuality()==4)
		{
			textview_locsource1.setBackgroundResource(R.drawable.icon_lbs);
			textview_locsource2.setText("LBS");
		}
		else if(obj.getGpsQuality()==2 || obj.getGpsQuality()==3)
		{
			textview_locsource1.setBackgroundResource(R.drawable.icon_lbs);
			textview_locsource2.setText("WIFI");
		}
		else if(obj.getGpsQuality()==5)
		{
			textview_locsource1.setBackgroundResource(R.drawable.icon_lbs);
			textview_locsource2.setText("LBS+");
		}
		textview_time.setText(strTime);
		int iElectricity = obj.getElectricity();
		
		// Buckets 0–5, 6–15, 16–30, 31–70 and 71–100 map to dianliang0 through dianliang4, so 42
		// picks dianliang3. Negative values fall in the first bucket, and values over 100 keep the
		// previous image.
		if(iElectricity<=5){
			textview_batterylevel1.setBackgroundResource(R.drawable.dianliang0);
		}else if(iElectricity>5 && iElectricity<=15){
			textview_batterylevel1.setBackgroundResource(R.drawable.dianliang1);
		}else if(iElectricity>15 && iElectricity<=30){
			textview_batterylevel1.setBackgroundResource(R.drawable.dianliang2);
		}else if(iElectricity>30 && iElectricity<=70){
			textview_batterylevel1.setBackgroundResource(R.drawable.dianliang3);
		}else if(iElectricity>70 && iElectricity<=100){
			textview_batterylevel1.setBackgroundResource(R.drawable.dianliang4);
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		selectedCallback(v);
	}

}
