/*
 * A LinearLayout row that inflates its own layout and shows one sleep, walk or GPS record as a
 * stack of TextViews in an inner container. Each setContent method clears that container first, so
 * calling one after another leaves only the latest record on screen and in obj. Timestamps are
 * counts of seconds, turned into milliseconds and formatted with a pattern read from string
 * resources.
 */
package com.prinotro.www.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotro.www.R;
import com.prinotro.www.bean.stCalcWalk;
import com.prinotro.www.bean.stGPSData;
import com.prinotro.www.bean.stSleepData;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class ListView_Item extends LinearLayout
{
	private String tag = ListView_Item.class.getSimpleName();
	/**
	 * Kept for inflating, creating TextViews and looking up every label string.
	 */
	private Context context = null; 
	private LinearLayout linearlayout_container = null;
	/**
	 * Holds the most recent non-null record passed to a setContent method.
	 */
	private Object obj = null;
	public ListView_Item(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public ListView_Item(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		init();	
	}
	
	private void init()
	{
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views to this row, which is what lets
		// findViewById below find the container.
		li.inflate(R.layout.listview_item, this);
		
		linearlayout_container = (LinearLayout)findViewById(R.id.linearlayout_container);
	}
	
	public void setContentSleep(stSleepData content)
	{
		// A null record leaves both the shown rows and obj unchanged.
		if(content!=null)
		{
			obj = content;
			linearlayout_container.removeAllViews();
			
			SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.str_date_time_format));
			
			long lcc_time1 = Long.valueOf(content.getBeginTime());
			long lcc_time2 = Long.valueOf(content.getEndTime());

			long lcc_time3 = Long.valueOf(content.getDeepTime());
			long lcc_time4 = Long.valueOf(content.getShallowTime());
			
			// Seconds become milliseconds before formatting; e.g. 1000000000 s becomes
			// 1000000000000 ms.
			addTextView(context.getString(R.string.str_start_time)+sdf.format(new Date(lcc_time1*1000)));
			addTextView(context.getString(R.string.str_end_time)+sdf.format(new Date(lcc_time2*1000)));
	
			// Deep and light sleep are shown as raw values followed by the seconds label, without
			// conversion.
			addTextView(context.getString(R.string.str_deep_sleep_times) + lcc_time3 + context.getString(R.string.str_second));
			addTextView(context.getString(R.string.str_light_sleep_times)+ lcc_time4 + context.getString(R.string.str_second));
		}	
	}
	
	
	
	public void setContentCalcWalk(stCalcWalk content)
	{
		if(content!=null)
		{
			obj = content;
			linearlayout_container.removeAllViews();
			
			SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.str_date_time_format));
			
			long lcc_time1 = Long.valueOf(content.getBeginTime());
			long lcc_time2 = Long.valueOf(content.getEndTime());
			
			addTextView(context.getString(R.string.str_start_time)+sdf.format(new Date(lcc_time1*1000)));
			addTextView(context.getString(R.string.str_end_time)+sdf.format(new Date(lcc_time2*1000)));
			// Steps, distance and calories are appended as the getters return them, with no unit
			// added here.
			addTextView(context.getString(R.string.str_steps)+content.getWalkNum());
			addTextView(context.getString(R.string.str_distances)+content.getDistance());
			addTextView(context.getString(R.string.str_calories)+content.getCalorie());
		}		
	}
	
	public void setContentGPS(stGPSData content)
	{
		if(content!=null)
		{
		
			obj = content;		
			linearlayout_container.removeAllViews();
			addTextView(context.getString(R.string.str_battery_level)+content.getElectricity());
			addTextView(context.getString(R.string.str_gsm_signal)+content.getRss());

			addTextView(context.getString(R.string.str_base_mcc)+content.getMcc());
			addTextView(context.getString(R.string.str_base_mnc)+content.getMnc());
			addTextView(context.getString(R.string.str_base_lac)+content.getLac());
			addTextView(context.getString(R.string.str_base_cell)+content.getCellID());
			
			addTextView(context.getString(R.string.str_gps_quality_factor)+content.getGpsQuality());
			SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.str_date_time_format));
			long lcc_time = Long.valueOf(content.getCalcTime());

			// Same seconds-to-milliseconds step as the sleep and walk rows.
			String strTime = sdf.format(new Date(lcc_time*1000));
			
			
			
			addTextView(context.getString(R.string.str_acquisition_time)+strTime);
			addTextView(context.getString(R.string.str_latitude)+content.getLatitude());
			addTextView(context.getString(R.string.str_longitude)+content.getLongitude());
			addTextView(context.getString(R.string.str_altitude)+content.getAltitude());
			addTextView(context.getString(R.string.str_gps_direction_angle)+content.getDirectionOffSet());
			addTextView(context.getString(R.string.str_move_speed)+content.getDirectionSpeed());
		}
	}
	
	private void addTextView(String text)
	{
		
		TextView textview = new TextView(context);
		linearlayout_container.addView(textview);
		textview.setText(text);
		textview.setTextColor(Color.BLACK);
		// Together with the MATCH_PARENT width below, this lets long labels wrap onto several
		// lines inside the row.
		textview.setSingleLine(false);

		LinearLayout.LayoutParams lp2 =new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		textview.setLayoutParams(lp2);
	}

}
