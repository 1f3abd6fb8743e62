/*
 * A screen built in code with no layout resource: a back button above a fixed text from
 * str_no_offline_map, stacked vertically. No map data is read or listed.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;

/**
 * 百度离线地图: 列出已下载的离线地图 (这里的地图 SDK 没有), 返回键回到设置
 */
public class OfflineMapBaidu extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(this);
		back.setText(R.string.str_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever screen started this one.
				finish();
			}
		});
		TextView none = new TextView(this);
		none.setText(R.string.str_no_offline_map);
		// Padding is given in pixels, so its size on screen depends on the display density.
		none.setPadding(24, 24, 24, 24);
		layout.addView(back);
		layout.addView(none);
		setContentView(layout);
	}
}
