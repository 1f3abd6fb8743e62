/*
 * Edits a Wi-Fi label: a name, a reminder text and a position chosen by centring a map. Live
 * location fixes are drawn as a blue dot on the map. The optional entity in the intent switches
 * the screen between adding and editing. On confirm, the map's centre coordinate and the Wi-Fi
 * network picked from the intent's arrays are posted to the server, and the activity then closes
 * without waiting for the reply. The reminder text is edited in a separate activity, which writes
 * it back here through the static instance.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.WifiLabelEntity;

import constant.Constants;

public class WifiLabelEditActivity extends ActivityBase {
	Button button_left, button_right;
	EditText edittext_wifilabel;
	ImageView imageview_weilandel;
	LinearLayout linearlayout_tixing;
	TextView textview_tixing, textview_tipinfo;

	TextView textview_weilantip;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen is alive;
	 * other screens use it to call setTextviewWeiLanTip.
	 */
	private static WifiLabelEditActivity instance = null;

	public static WifiLabelEditActivity getInstance() {
		return instance;
	}

	public static void setInstance(WifiLabelEditActivity instance) {
		WifiLabelEditActivity.instance = instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.wifilabel_edit);

		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);

		edittext_wifilabel = (EditText) findViewById(R.id.edittext_wifilabel);
		imageview_weilandel = (ImageView) findViewById(R.id.imageview_weilandel);

		linearlayout_tixing = (LinearLayout) findViewById(R.id.linearlayout_tixing);

		textview_tixing = (TextView) findViewById(R.id.textview_tixing);
		textview_weilantip = (TextView) findViewById(R.id.textview_weilantip);

		button_left.setOnClickListener(mClickListener);
		button_right.setOnClickListener(mClickListener);
		linearlayout_tixing.setOnClickListener(mClickListener);
		imageview_weilandel.setOnClickListener(mClickListener);
		textview_tixing.setOnClickListener(mClickListener);
		textview_weilantip.setOnClickListener(mClickListener);

		// A null entity means a new label is being added; a non-null entity pre-fills the fields
		// and supplies the starting map position.
		wifiLabelEntity = (WifiLabelEntity) getIntent().getSerializableExtra(
				"NORMAL_OBJ");
		// 获取地图控件引用
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);

		// 3. 定位显示蓝色点
		mBaiduMap.setMyLocationEnabled(true);

		// 4. 定位链接
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a location fix about every 1000 ms; each fix is delivered to myListener.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mBaiduMap.setMaxAndMinZoomLevel(19, 3);
		LatLng latLng = null;
		if (wifiLabelEntity == null) {
			edittext_wifilabel.setText("");
			textview_weilantip.setText(getString(R.string.str_enter_remind)); // 进入时的提醒
		} else {
			latLng = new LatLng(wifiLabelEntity.getLatitude(),
					wifiLabelEntity.getLongitude());
			edittext_wifilabel.setText("" + wifiLabelEntity.getName());
			textview_weilantip.setText("" + wifiLabelEntity.getWifilabel());
		}

		// The static wifiLabelLatLng takes priority over the entity's coordinates. If neither is
		// set, the map is never explicitly centred, because location fixes move only the dot, not
		// the view.
		if (wifiLabelLatLng != null) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(100)
					.direction(100)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(wifiLabelLatLng.latitude)
					.longitude(wifiLabelLatLng.longitude).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(wifiLabelLatLng.latitude,
					wifiLabelLatLng.longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		} else {
			if (latLng != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(100)
						.direction(100)
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.latitude(latLng.latitude).longitude(latLng.longitude)
						.build();
				mBaiduMap.setMyLocationData(locData);
				LatLng ll = new LatLng(latLng.latitude, latLng.longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		// 多指触摸时拦截事件
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning true for two or more pointers consumes the event, so pinch gestures
				// never reach the map while single-finger panning still does.
				return arg1.getPointerCount() > 1;
			}
		});
	}

	public void setTextviewWeiLanTip(String tip) {
		textview_weilantip.setText(tip);
	}

	WifiLabelEntity wifiLabelEntity = null;

	/**
	 * One shared listener routes every clickable view by id. The three reminder views all open the
	 * reminder editor.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.button_left:
				finish();
				break;
			case R.id.button_right:
				finishWifilabelSetup();
				break;
			case R.id.imageview_weilandel:
				edittext_wifilabel.setText("");

				break;
			case R.id.textview_tixing:
			case R.id.textview_weilantip:
			case R.id.linearlayout_tixing:

				gotoDianZiWeiLanEditTip();

				break;
			default:
				break;
			}
		}
	};
	MapView mMapView; // 地图
	BaiduMap mBaiduMap;
	// 定位相关
	LocationClient mLocClient;
	MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	MyLocationListener myListener = new MyLocationListener();
	/**
	 * Cleared on the first fix only in add mode; fixes never recentre the map in either mode.
	 */
	boolean isFirstLoc = true; // 是否首次定位

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Only the blue dot moves, so the position that gets saved is wherever the user has
			// panned the map.
			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc && wifiLabelEntity == null) {
				isFirstLoc = false;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Static, so a value set by another screen before this activity starts becomes the initial map
	 * centre.
	 */
	public static LatLng wifiLabelLatLng = null;

	// 退出 Activity 时，将地图生命周期对应
	@Override
	protected void onPause() {
		// The MapView must receive the activity's pause, resume and destroy calls to manage its
		// rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	};

	@Override
	protected void onDestroy() {

		// 退出时销毁定位
		mLocClient.stop();

		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Setting the field to null makes location callbacks that arrive after destruction return
		// early in onReceiveLocation.
		mMapView.onDestroy();
		mMapView = null;
		instance = null;

		super.onDestroy();
	};

	/**
	 * A blank name only shows a toast and keeps the screen open. Otherwise the local entity is
	 * updated, the request is sent, and the activity finishes straight away, so the result toast
	 * appears after the screen has closed.
	 */
	private void finishWifilabelSetup() {
		hideSoftInput(edittext_wifilabel);
		if (StringUtils.isBlank(edittext_wifilabel.getText().toString())) {
			showToast(getString(R.string.str_wifi_input_label_name));
		} else {
			// Example: a map spanning left 0, top 120, right 1080, bottom 1620 gives the centre
			// point (540, 750) in the map's own coordinates.
			int left = mMapView.getLeft();
			int top = mMapView.getTop();
			int right = mMapView.getRight();
			int bottom = mMapView.getBottom();

			// 取地图控件中心点对应的经纬度 (投影从地图控件自己的左上角算起)
			int x_center = (right - left) / 2;
			int y_center = (bottom - top) / 2;
			Projection projection = mBaiduMap.getProjection();
			LatLng pt = projection.fromScreenLocation(new Point(x_center,
					y_center));
			// Both arrays are indexed by the "wifichoice" extra, which defaults to 0, so they must
			// be present and contain that index.
			String wifiLabelListName[] = this.getIntent().getStringArrayExtra(
					"wifilist");
			String wifiLabelListMAC[] = this.getIntent().getStringArrayExtra(
					"wifimac");
			int choice = this.getIntent().getIntExtra("wifichoice", 0);
			String watchid =this.getIntent().getStringExtra("watchid");
			if (wifiLabelEntity == null) { // 增加
				wifiLabelEntity = new WifiLabelEntity();
				wifiLabelEntity.setName("" + edittext_wifilabel.getText().toString());
				wifiLabelEntity.setWifilabel("" + textview_weilantip.getText());
				// A new label gets record index -1 and radius 1; the edit branch keeps the
				// entity's existing index.
				wifiLabelEntity.setDbrecord_index(-1);
				wifiLabelEntity.setRadius(1);
				wifiLabelEntity.setLatitude(pt.latitude);
				wifiLabelEntity.setLongitude(pt.longitude);
				Log.d("WatchDebug","DoRequestDeviceSetWifiMark"+watchid+edittext_wifilabel.getText().toString()+Double.toString(pt.longitude)+Double.toString(pt.latitude)+wifiLabelListMAC[choice]+wifiLabelListName[choice]+choice);
				
				// Only the first Wi-Fi slot is filled; the second and third slots are sent as
				// empty strings.
				DoRequestDeviceSetWifiMark(watchid,
						edittext_wifilabel.getText().toString(),
						Double.toString(pt.longitude),
						Double.toString(pt.latitude),
						wifiLabelListMAC[choice],
						wifiLabelListName[choice],
						"", "", "", "");
				finish();
			} 
			else { // 修改
				wifiLabelEntity.setName("" + edittext_wifilabel.getText().toString());
				wifiLabelEntity.setWifilabel("" + textview_weilantip.getText());

				wifiLabelEntity.setRadius(1);
				wifiLabelEntity.setLatitude(pt.latitude);
				wifiLabelEntity.setLongitude(pt.longitude);
				DoRequestDeviceSetWifiMark(watchid,
						edittext_wifilabel.getText().toString(),
						Double.toString(pt.longitude),
						Double.toString(pt.latitude),
						wifiLabelListMAC[choice],
						wifiLabelListName[choice],
						"", "", "", "");
				finish();
			}

		}

	}

	/**
	 * Each value is prefixed with "" so that a null argument is sent as the text "null" rather
	 * than failing; the token is always empty.
	 */
	private void DoRequestDeviceSetWifiMark(final String watchid,String wifi_mark_name,String longitude,String latitude,String wifi1_mac,String wifi1_name,String wifi2_mac,String wifi2_name,String wifi3_mac,String wifi3_name) {//wifi标记添加
		RequestParams params = new RequestParams();
		params.add("userid",PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", ""+watchid);
		params.add("wifi_mark_name",""+wifi_mark_name);
		params.add("longitude",""+longitude);
		params.add("latitude",""+latitude);
		params.add("wifi1_mac",""+wifi1_mac);
		params.add("wifi1_name",""+wifi1_name);
		params.add("wifi2_mac",""+wifi2_mac);
		params.add("wifi2_name",""+wifi2_name);
		params.add("wifi3_mac",""+wifi3_mac);
		params.add("wifi3_name",""+wifi3_name);
		params.add("token","");
		TwitterRestClient.post(Constants.SERVER_ADDRESS+"/device/setWifiMark.gz", "", "", params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.d("WatchDebug", "DoRequestDeviceSetWifiMark onFailure:"+ responseString);
						Toast.makeText(
								WifiLabelEditActivity.this,
								getString(R.string.str_wifi_add_label_fail), // 添加Wifi标签失败
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {
						Log.d("WatchDebug", "DoRequestDeviceSetWifiMark onFinish");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.d("WatchDebug", "DoRequestDeviceSetWifiMark onSuccess:"+ responseString);
						// Any status other than 200 counts as a failure here, even when the
						// library reports success.
						if (statusCode != 200) {
							Log.d("WatchDebug", "DoRequestDeviceSetWifiMark onSuccess 111:"+ responseString);
							Toast.makeText(
									WifiLabelEditActivity.this,
									getString(R.string.str_wifi_add_label_fail), // 添加Wifi标签失败
									Toast.LENGTH_SHORT).show();

						} else {
							Log.d("WatchDebug", "DoRequestDeviceSetWifiMark onSuccess 222:"+ responseString);
							// After a successful save, the per-watch key (watch id followed by
							// "wifilabelflag") is set to false in the "SP" preferences.
							SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean(watchid+"wifilabelflag", false);
							editor.commit();
							Toast.makeText(
									WifiLabelEditActivity.this,
									getString(R.string.str_wifi_add_label_successful), // 添加Wifi标签成功
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}
	private void gotoDianZiWeiLanEditTip() {

		Intent myIntent = new Intent(this,
				DianZiWeiLanActivity_Edit_Tip.class);

		/* 携带对象 */
		Bundle bundle = new Bundle();
		// Sends the current reminder text as a String under "NORMAL_OBJ", the same key that
		// carries a serialized entity into this screen.
		bundle.putString("NORMAL_OBJ", "" + textview_weilantip.getText());

		myIntent.putExtras(bundle);

		startActivity(myIntent);

	}

}
