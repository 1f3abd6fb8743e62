/*
 * A shared activity that shows one watch's fixes of the day on a map; subclasses supply the map
 * view, the marker placement and the address lookup. onCreate builds the map view, copies the
 * day's fixes from whichever main screen instance exists, and schedules fix 0 to be shown. show()
 * is the one path that moves the marker, refreshes the popup and starts an address lookup. The
 * index field is shared with subclasses so their asynchronous address callbacks can tell whether
 * their fix is still the one on screen. Locations that arrive by push are put at the front and
 * shown at once.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.bean.DeviceGetGpsDataEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.view.MapPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手表位置地图的共同部分: 当天的定位点 (SlideMenuMain.getGpsData, 最新的在前), 最新一点在地图中央,
 * MapPopupWindow 显示它的来源, 时间, 电量和地址, 前一个/后一个在当天的点之间移动.
 * 百度和谷歌地图各自放标记和查地址.
 */
abstract class DeviceMapBase extends ActivityBase implements MapPopupWindow.OnMapPopupWindowClickListener {

	/**
	 * The watch is read from the "NORMAL_OBJ" intent extra and is not read again in this class.
	 */
	protected WatchListEntity obj;
	/**
	 * Position 0 holds the newest fix, so a higher index means an earlier fix.
	 */
	protected final List<DeviceGetGpsDataEntity> fixes = new ArrayList<DeviceGetGpsDataEntity>();
	protected int index = 0;
	private MapPopupWindow popup;
	private View mapView;

	/** 地图控件 */
	protected abstract View createMapView();

	/** 把标记放到这一点并移到地图中央 */
	protected abstract void showOnMap(DeviceGetGpsDataEntity fix);

	/** 查这一点的地址, 查到后调用 setAddress */
	protected abstract void lookUpAddress(DeviceGetGpsDataEntity fix);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createMapView runs before anything else uses the map, so subclasses can keep their map
		// handle from this point on.
		mapView = createMapView();
		setContentView(mapView);
		obj = (WatchListEntity) getIntent().getSerializableExtra("NORMAL_OBJ");
		// SlideMenuMain is tried before MainActivity; if neither exists, the list stays empty.
		DeviceGetGpsDataEntity[] day = SlideMenuMain.getInstance() != null ? SlideMenuMain.getInstance().getGpsData()
				: MainActivity.getInstance() != null ? MainActivity.getInstance().getGpsData() : null;
		if (day != null) {
			fixes.addAll(Arrays.asList(day));
		}
		// The popup is created before the empty check so that onDestroy can always dismiss it.
		popup = new MapPopupWindow(this);
		popup.setOnMapPopupWindowClickListener(this);
		if (fixes.isEmpty()) {
			showToast(getString(R.string.str_hava_no_dev_data));
			return;
		}
		// show(0) is deferred with post because it opens the popup anchored to mapView, and that
		// has to happen after the view is attached to the window.
		mapView.post(new Runnable() {
			@Override
			public void run() {
				show(0);
			}
		});
	}

	/** 显示第 i 个定位点 */
	protected void show(int i) {
		// index is set before lookUpAddress so that the lookup's callback compares against this
		// fix.
		index = i;
		DeviceGetGpsDataEntity fix = fixes.get(i);
		showOnMap(fix);
		popup.updateData(fix);
		// Clears the previous fix's address until the lookup answers.
		setAddress("");
		// The popup is opened once and only updated after that; an activity that is finishing no
		// longer opens it.
		if (!popup.isShowing() && !isFinishing()) {
			popup.showAtLocation(mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		lookUpAddress(fix);
	}

	protected void setAddress(String address) {
		((TextView) popup.getContentView().findViewById(R.id.textview_loc_address)).setText(address);
	}

	/** 前一个是更早的点, 后一个是更晚的点 */
	@Override
	public void onMapPopupClick(View v) {
		if (v.getId() == R.id.pop_prelocation) {
			// With three fixes and index 2, the earliest fix is already shown, so the earlier
			// button only shows a toast.
			if (index + 1 < fixes.size()) {
				show(index + 1);
			} else {
				showToast(getString(R.string.str_reach_the_start));
			}
		} else if (v.getId() == R.id.pop_nextlocation) {
			if (index > 0) {
				show(index - 1);
			} else {
				showToast(getString(R.string.str_reach_the_end));
			}
		}
	}

	/** 推送来的定位: 作为最新的点显示 */
	public void receiveLocationInfo(XGPushEntity_Content_PushMsg msg) {
		DeviceGetGpsDataEntity fix = new DeviceGetGpsDataEntity();
		fix.setLatitude(msg.getLatitude());
		fix.setLongitude(msg.getLongitude());
		fix.setGpsQuality(parse(msg.getGpsQuality()));
		fix.setCalcTime(parse(msg.getCalcTime()));
		fix.setMcc(parse(msg.getMcc()));
		fix.setMnc(parse(msg.getMnc()));
		fix.setLac(parse(msg.getLac()));
		fix.setCellID(parse(msg.getCellID()));
		fix.setRs(parse(msg.getRs()));
		fix.setDirectionOffSet(msg.getDirectionOffSet());
		fix.setDirectionSpeed(msg.getDirectionSpeed());
		// The battery level is copied from the previous newest fix, or set to 0 when there is
		// none.
		fix.setElectricity(fixes.isEmpty() ? 0 : fixes.get(0).getElectricity());
		// Inserting at 0 keeps the list newest-first but shifts every other fix up by one, so the
		// old index no longer points at the same fix; show(0) resets it.
		fixes.add(0, fix);
		show(0);
	}

	private static int parse(String s) {
		try {
			// The text is trimmed before parsing, so " 460 " gives 460; null, blank or non-numeric
			// text throws a RuntimeException and gives 0.
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Override
	protected void onDestroy() {
		popup.dismiss();
		super.onDestroy();
	}
}
