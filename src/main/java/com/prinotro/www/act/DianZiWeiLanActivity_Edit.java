/*
 * Shows one circular fence on a Baidu map and lets the user view it, or create and edit one, and
 * then post it to the server. A fence passed in the intent opens in view mode, centred on its
 * stored point. A new fence opens in edit mode, where every finished map pan recentres the circle
 * on the map target, and dragging the transparent handle east of the centre sets the radius within
 * 500–2000 m. The server side uses WGS84 strings with hemisphere letters, while the map uses bd09,
 * so values are converted in both directions. calculateFirstLocation must seed the saved LatLng
 * fields before the offset-based updates and drawMap read them.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.MapConvertUtils;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.FenceListEntity;

import constant.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DianZiWeiLanActivity_Edit extends ActivityBase implements BaiduMap.OnMapStatusChangeListener,com.baidu.mapapi.map.BaiduMap.OnMarkerDragListener,
		BaiduMap.OnMapLoadedCallback {
	private static String tag = DianZiWeiLanActivity_Edit.class.getSimpleName();
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no instance
	 * of this screen is alive.
	 */
	private static DianZiWeiLanActivity_Edit instance = null;

	public static DianZiWeiLanActivity_Edit getInstance() {
		return instance;
	}

	public static void setInstance(DianZiWeiLanActivity_Edit instance) {
		DianZiWeiLanActivity_Edit.instance = instance;
	}

	MapView mMapView = null;
	Button button_left;
	Button button_right;
	EditText edittext_weilan;
	ImageView imageview_weilandel;  // 清空
	LinearLayout linearlayout_tixing;// 对话框布局
	TextView textview_tixing, textview_weilantip; // 对话框上的提示内容
	ImageView image_loc_circle;
	ImageView ic_arrow_iv;
	TextView fence_control_native_tv;
	/**
	 * Static position read by onCreate only when no fence centre could be built; the map then pans
	 * to it.
	 */
	public static LatLng weiLanLatLng = null;
	// 覆盖物相关
	BitmapDescriptor mCurrentMarker;
	LocationClient mLocClient;
	MyLocationConfiguration.LocationMode mCurrentMode;
	BaiduMap mBaiduMap;
	FenceListEntity dianZiWeiLanEntity = null;
	MyLocationListener myListener = new MyLocationListener();
	boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Watch id sent with the save request; taken from the entity, or from the "watchid" intent
	 * extra for a new fence.
	 */
	private String watchid = "";
	int fenceId;
	int flag;
	LatLng center = null;
	/**
	 * Radius in metres: 500 for a new fence, else the entity's fradius, and clamped by
	 * onMarkerDrag; it is sent via String.valueOf, so a value of 500 is posted as "500.0".
	 */
	private double distance = 500; // 半径距离米
	/**
	 * Decides whether onMapStatusChangeFinish moves the circle to the map target (true) or pins it
	 * to center (false), and what the right button does.
	 */
	private boolean isEditStatus = false;
	/**
	 * True until calculateFirstLocation derives positions from the screen projection; after that,
	 * positions only move by the centre's offset.
	 */
	private boolean isFirstCal = true;
	/**
	 * Current circle centre, handle, label, and the handle positions at maxRadius and minRadius,
	 * all on the screen row through the centre at first calculation.
	 */
	LatLng mLastCenterLatLng;
	private LatLng mLastRightLatLng;
	private LatLng mLastTextLatLng;
	private LatLng  maxDisPoint;
	private LatLng minDisPoint;

	private Circle mCircle;
	private Polyline mPolyline;
	private Text mTextOverlay;
	private Circle mRightCircle;
	private Marker mRightMarker;
	private Marker newMarker;
	private final int minRadius = 500;
	private final int maxRadius = 2000;
	/**
	 * Eight hex digits parse as AARRGGBB, so this fill carries alpha; the six-digit stroke colour
	 * is opaque.
	 */
	private int mFillCircleColor = Color.parseColor("#467fa87f");
	private int mStrokeCircleColor = Color.parseColor("#8b8484");
	/**
	 * Zoom applied on map load and when entering edit mode; view mode places its handle only when
	 * the map zoom equals this exactly.
	 */
	private float currentZoom = 15;
	
	/**
	 * Reused buffer: calculateCirclePoints clears and refills it, so a list returned earlier
	 * changes on the next call.
	 */
	private List<LatLng> circlePoint = new ArrayList<LatLng>();
	/**
	 * Passed as the two int arguments of newLatLngBounds in circleCameraUpdate.
	 */
	int paddingDis = 294;
	int paddingBottom = 370;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.dianziweilan_edit);

		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		edittext_weilan = (EditText) findViewById(R.id.edittext_weilan);
		imageview_weilandel = (ImageView) findViewById(R.id.imageview_weilandel);
		linearlayout_tixing = (LinearLayout) findViewById(R.id.linearlayout_tixing);
		textview_tixing = (TextView) findViewById(R.id.textview_tixing);
		textview_weilantip = (TextView) findViewById(R.id.textview_weilantip);
		image_loc_circle = (ImageView)findViewById(R.id.image_loc_circle);
		ic_arrow_iv = (ImageView) findViewById(R.id.ic_arrow_iv);
		fence_control_native_tv = (TextView) findViewById(R.id.fence_control_native_tv);
		button_left.setOnClickListener(mClickListener);
		button_right.setOnClickListener(mClickListener);
		linearlayout_tixing.setOnClickListener(mClickListener);
		imageview_weilandel.setOnClickListener(mClickListener);
		textview_tixing.setOnClickListener(mClickListener);
		textview_weilantip.setOnClickListener(mClickListener);
		image_loc_circle.setOnClickListener(mClickListener);
		// A null entity under "NORMAL_OBJ" means a new fence is being created.
		dianZiWeiLanEntity = (FenceListEntity) this.getIntent()
				.getSerializableExtra("NORMAL_OBJ");
		// 定位初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setOnMarkerDragListener(this);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms; each one reaches MyLocationListener.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mBaiduMap.setMaxAndMinZoomLevel(19f, 3f);
		
		// New fence: id 0 and edit mode; the map pans to the stored previous position unless
		// either coordinate is exactly 0.
		if (dianZiWeiLanEntity == null) {
			edittext_weilan.setText("");
			fenceId = 0;
			watchid = this.getIntent().getStringExtra("watchid");
			isEditStatus = true;
			textview_weilantip.setText(getString(R.string.str_enter_remind));
			double latitude = PrinoTroApp.getInstance().getPreLatitude();
			double longitude = PrinoTroApp.getInstance().getPreLongitude();
			if(latitude != 0 && longitude != 0) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
				mBaiduMap.animateMapStatus(u);
			}

		} else {
			watchid = dianZiWeiLanEntity.getWatchId();
			fenceId = dianZiWeiLanEntity.getFenceId();
			flag = dianZiWeiLanEntity.getFlag();
			distance = dianZiWeiLanEntity.getFradius();
			// Hemisphere letters become signs, e.g. "22.5N" → "22.5" and "113.9W" → "-113.9"; a
			// string with no letter is parsed as is.
			String flatStr = dianZiWeiLanEntity.getFlat();
			String flonStr = dianZiWeiLanEntity.getFlon();

			if(flatStr.contains("N")){
				flatStr = flatStr.replace("N", "");
			}else if(flatStr.contains("S")){
				flatStr = flatStr.replace("S", "");
				flatStr = "-" + flatStr;
			}

			if(flonStr.contains("E")){
				flonStr = flonStr.replace("E", "");
			}else if(flonStr.contains("W")){
				flonStr = flonStr.replace("W", "");
				flonStr = "-" + flonStr;
			}

			// A malformed number leaves center null; the screen stays in view mode, and
			// onMapStatusChangeFinish then draws no circle.
			try {
				double[] centerDouble = MapConvertUtils.wgs84ToBd09(Double
						.valueOf(flatStr), Double.valueOf(flonStr));
				center = new LatLng(centerDouble[0], centerDouble[1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			edittext_weilan.setText("" + dianZiWeiLanEntity.getFname());
			String wlType = "";
			// Flags 0 and 1 pick the tip label; any other value leaves it empty.
			if (flag == 0) {
				wlType = getString(R.string.string_68);
			} else if (flag == 1) {
				wlType = getString(R.string.string_69);
			}
			textview_weilantip.setText(wlType);
		}

		// A decoded centre forces view mode; when the pan ends, onMapStatusChangeFinish draws the
		// circle at center.
		if (center != null) { // 点击列表传过来的值
			isEditStatus = false;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(100).direction(100).latitude(center.latitude)
					.longitude(center.longitude).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(center.latitude, center.longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			Log.d(tag, "(center != null){");
		} else if (weiLanLatLng != null) {  // 拖动地图
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(100).direction(100)
					.latitude(weiLanLatLng.latitude)
					.longitude(weiLanLatLng.longitude).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(weiLanLatLng.latitude,
					weiLanLatLng.longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			Log.d(tag, "if(weiLanLatLng != null){");
		}
		if (isEditStatus) {
			showSomeView(); // 显示编辑按钮
		} else {
			hideSomeView(); // 显示其他按钮
		}

	}

	/**
	 * Switches to view mode. mRightMarker is created together with mCircle in drawMap, so checking
	 * the circle is enough before the marker is used.
	 */
	private void hideSomeView() {
		button_right.setBackgroundResource(R.drawable.nav_eidt);
		imageview_weilandel.setVisibility(View.GONE);
		image_loc_circle.setVisibility(View.GONE);
		ic_arrow_iv.setVisibility(View.GONE);
		edittext_weilan.setEnabled(false);
		textview_weilantip.setEnabled(false);
		if(mCircle!=null) {
			mCircle.setFillColor(mFillCircleColor);
			mRightMarker.setDraggable(false);
		}
		isEditStatus = false;
	}

	/**
	 * Switches to edit mode and makes the handle draggable once it exists; onMapStatusChangeFinish
	 * calls this after every pan.
	 */
	private void showSomeView() {
		button_right.setBackgroundResource(R.drawable.nav_save);
		imageview_weilandel.setVisibility(View.VISIBLE);
		image_loc_circle.setVisibility(View.VISIBLE);
		ic_arrow_iv.setVisibility(View.VISIBLE);
		fence_control_native_tv.setVisibility(View.VISIBLE);
		edittext_weilan.setEnabled(true);
		textview_weilantip.setEnabled(true);
		if(mCircle!=null) {
			mCircle.setFillColor(mFillCircleColor);
			mRightMarker.setDraggable(true);
		}
		isEditStatus = true;
	}

	/**
	 * The radius becomes the true distance from the centre to the dragged marker. Beyond 2000 m,
	 * the marker snaps to maxDisPoint and distance becomes 2000. Under 500 m, it snaps to
	 * minDisPoint and becomes 500. For example, dragging to 2350 m gives a handle at maxDisPoint
	 * and a label of "2000m". Both snap points lie east of the centre, so a clamp also pulls the
	 * handle back to that row. mLastCenterLatLng is non-null here because the marker only exists
	 * after drawMap.
	 */
	@Override
	public void onMarkerDrag(Marker marker) {
		if (marker != null) {
			LatLng markerPosition = marker.getPosition();
			mLastRightLatLng = markerPosition;
			float[] results = new float[1];
			Location.distanceBetween(mLastCenterLatLng.latitude,
					mLastCenterLatLng.longitude,
					markerPosition.latitude,
					markerPosition.longitude, results);
			distance = results[0];
			if(distance > maxRadius){
				marker.setPosition(maxDisPoint);
				mLastRightLatLng = maxDisPoint;
			}
			if(distance < minRadius){
				distance = minRadius;
				marker.setPosition(minDisPoint);
				mLastRightLatLng = minDisPoint;
			}
			if(distance >= maxRadius){
				distance = maxRadius;
			}
			// 拖动右侧标记的坐标，重新调用
			 if(mRightCircle!=null) {
			 	mRightCircle.setCenter(mLastRightLatLng);
			 }
			drawOnMarkerDragCircle((int) distance);
		}
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	/**
	 * Requires mPolyline, which exists once drawMap has run.
	 */
	private void updatePolyline(LatLng l1, LatLng l2) {
		mPolyline.setPoints(Arrays.asList(l1, l2));
	}
	
	/**
	 * Screen pixel of the map view's middle, used as the anchor for scale measurement.
	 */
	private int[] getCenterScreenPix() {
		Point point = mBaiduMap.getProjection().toScreenLocation(getMapCenterPoint());
		return new int[] {point.x, point.y};
	}

	/**
	 * 计算地图比例尺，即每个像素对应的距离（单位m）
	 * @return
	 */
	public float calculateMapScale() {
		LatLng centerLL = getMapCenterPoint();
		int[] centerScreenPix = getCenterScreenPix();
		int xLength = 50;
		LatLng otherLL = mBaiduMap.getProjection().fromScreenLocation(new Point(centerScreenPix[0] + xLength,centerScreenPix[1]));
		float[] result = new float[1];
		Location.distanceBetween(centerLL.latitude, centerLL.longitude,
				otherLL.latitude, otherLL.longitude, result);
		float reallyDistance = result[0];
		return reallyDistance / xLength;
	}

	public LatLng getMapCenterPoint(){
		// Midpoint of the view's bounds, shifted by its X/Y position, then projected back to a
		// LatLng.
		int left = mMapView.getLeft();
		int top = mMapView.getTop();
		int right = mMapView.getRight();
		int bottom = mMapView.getBottom();
		int x = (int) (mMapView.getX() + (right - left) / 2);
		int y = (int) (mMapView.getY() + (bottom - top) / 2);
		Projection projection = mBaiduMap.getProjection();
		return projection.fromScreenLocation(new Point(x, y));
	}

	private void calculateOnCameraChangeLocation(LatLng currentLatLon,int radius){
		// The first call derives all positions. Later calls move the handle, label and clamp
		// points by the centre's offset, e.g. a centre moved +0.001° north moves every point
		// +0.001° north. Calling it twice for the same target is harmless, because the second
		// offset is zero.
		if(isFirstCal){
			calculateFirstLocation(currentLatLon,radius);
		}else {
			double lat1 = currentLatLon.latitude - mLastCenterLatLng.latitude;
			double lon1 = currentLatLon.longitude - mLastCenterLatLng.longitude;
			// 更新圆心
			mLastCenterLatLng = currentLatLon;
			// 更新右图标位置
			mLastRightLatLng = new LatLng(mLastRightLatLng.latitude+lat1, mLastRightLatLng.longitude+lon1);
			// 更新文字图标位置
			mLastTextLatLng = new LatLng(mLastTextLatLng.latitude+lat1,mLastTextLatLng.longitude+lon1);
			maxDisPoint = new LatLng(maxDisPoint.latitude+lat1,maxDisPoint.longitude+lon1);
			minDisPoint = new LatLng(minDisPoint.latitude+lat1,minDisPoint.longitude+lon1);
		}
	}

	private void calculateOnMarkerDragLocation(){
		// Puts the label at the degree midpoint of the centre and handle, e.g. centre (0,0) and
		// handle (0,0.01) give a label at (0,0.005).
		double lat1 = mLastRightLatLng.latitude - mLastCenterLatLng.latitude;
		double lon1 = mLastRightLatLng.longitude - mLastCenterLatLng.longitude;
		//更新文字图标位置
		mLastTextLatLng = new LatLng(mLastCenterLatLng.latitude + lat1 / 2, mLastCenterLatLng.longitude + lon1 / 2);
	}
	
	private void calculateLocation(LatLng currentLatLon,int radius){
		// Like calculateOnCameraChangeLocation, but the label moves by half the offset and the
		// clamp points are left as they are.
		if(isFirstCal){
			calculateFirstLocation(currentLatLon,radius);
		}else {
			double lat1 = currentLatLon.latitude - mLastCenterLatLng.latitude;
			double lon1 = currentLatLon.longitude - mLastCenterLatLng.longitude;
			// 更新圆心
			mLastCenterLatLng = currentLatLon;
			// 更新右图标位置
			mLastRightLatLng = new LatLng(mLastRightLatLng.latitude+lat1, mLastRightLatLng.longitude+lon1);
			// 更新文字图标位置
			mLastTextLatLng = new LatLng(mLastTextLatLng.latitude + lat1 / 2, mLastTextLatLng.longitude + lon1 / 2);
		}
	}

	private void calculateFirstLocation(LatLng currentLatLon,int radius){
		// Converts metres to pixels with the current scale; for example, at 5 m/px and a 500 m
		// radius, the handle goes 100 px right of the centre. The label sits 50 px right and 30 px
		// up. maxDisPoint lies 400 px right and minDisPoint 100 px right. The pointTop point adds
		// pxRight to y, so it lies below the centre and is saved as mCircleBottomLatLng. Once
		// projected, all points are geographic and stay put when the zoom changes.
		if(isFirstCal){
			isFirstCal = false;
			float metresPerPixel = calculateMapScale();
			Point pointCenter = mBaiduMap.getProjection().toScreenLocation(currentLatLon);
			// 获取右图标位置
			float pxRight = radius/metresPerPixel;
			Point pointRight = new Point((int)(pointCenter.x+pxRight),pointCenter.y);
			LatLng latLngRight = mBaiduMap.getProjection().fromScreenLocation(pointRight);
			// 获取底部位置，多添加一个图层，用计算图片偏移
			Point pointTop = new Point(pointCenter.x,(int)(pointCenter.y+pxRight));
			LatLng latLngTop = mBaiduMap.getProjection().fromScreenLocation(pointTop);
			// 获取文字图标位置
			float pxText = radius/2/metresPerPixel;
			Point pointText = new Point((int)(pointCenter.x+pxText),pointCenter.y-30);
			LatLng latLngText = mBaiduMap.getProjection().fromScreenLocation(pointText);

			int maxX = (int)(pointCenter.x+maxRadius/metresPerPixel);
			maxDisPoint = mBaiduMap.getProjection().fromScreenLocation(new Point(maxX,pointCenter.y));
			int minX = (int)(pointCenter.x+minRadius/metresPerPixel);
			minDisPoint = mBaiduMap.getProjection().fromScreenLocation(new Point(minX,pointCenter.y));

			// 保存需要更新的坐标图标
			mLastCenterLatLng = currentLatLon;
			mLastRightLatLng = latLngRight;
			mLastTextLatLng = latLngText;
			mCircleBottomLatLng = latLngTop;
		}

	}

	/**
	 * Set once in calculateFirstLocation; input for calculateMapBottomPadding.
	 */
	private LatLng mCircleBottomLatLng;

	public  void drawOnCameraChangeCircle(double latitude,double longitude,int radius){
		// mMapView is nulled in onDestroy, so late map callbacks stop here.
		if (mMapView == null || mBaiduMap == null) {
			return;
		}
		LatLng currentLatLon = new LatLng(latitude,longitude);
		calculateOnCameraChangeLocation(currentLatLon,radius);
		drawMap(currentLatLon,radius);
	}
	
	public void drawOnMarkerDragCircle(int radius){
		if (mMapView == null || mBaiduMap == null) {
			return;
		}

		// Only the label is recomputed; the handle position was already set by onMarkerDrag.
		calculateOnMarkerDragLocation();
		drawMap(mLastCenterLatLng,radius);
	}

	private Polygon outsideCirclePolygon = null;
	/**
	 * Creates each overlay on the first call and updates it afterwards, except the line, which is
	 * removed and added again each time.
	 */
	private void drawMap(LatLng currentLatLon,int radius){
		//画圆
		if (mCircle == null) {
			mCircle = (Circle) mBaiduMap.addOverlay(new CircleOptions().center(currentLatLon)
					.radius(radius).stroke(new Stroke(2, mStrokeCircleColor)).fillColor(mFillCircleColor));
		}else{
			mCircle.setCenter(currentLatLon);
			mCircle.setRadius(radius);
		}

		//画右侧标记
		if (mRightMarker == null) {
			// The marker icon is transparent, so the visible handle is mRightCircle, drawn above
			// it at zIndex 100.
			mRightMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.anchor(0.5f, 0.5f).position(mLastRightLatLng).icon(BitmapDescriptorFactory
							.fromResource(R.drawable.transparent_marker)).draggable(true));
		}else{
			mRightMarker.setPosition(mLastRightLatLng);
		}
		//画线
		if (mPolyline != null) {
			mPolyline.remove();
		}
		List<LatLng> latLngList = new ArrayList<LatLng>();
		latLngList.add(currentLatLon);
		latLngList.add(mLastRightLatLng);
		mPolyline = (Polyline) mBaiduMap.addOverlay(new PolylineOptions()
				.width(8).color(Color.argb(255, 1, 1, 1)).points(latLngList));
		//画文字图层
		if (mTextOverlay == null) {
			// The label shows the whole-metre radius, e.g. "500m".
			mTextOverlay = (Text)mBaiduMap.addOverlay(new TextOptions().position(mLastTextLatLng)
					.bgColor(0x00000000).fontSize(24).fontColor(0xFF000000).align(4, 16)
					.text(radius + "m"));
		}else{
			mTextOverlay.setPosition(mLastTextLatLng);
			mTextOverlay.setText(radius + "m");
		}

		//画右侧标记圆圈
		float scale = calculateMapScale();
		int radiusRightCircle = (int)(20*scale);
		if(mRightCircle == null){
			mRightCircle = (Circle) mBaiduMap.addOverlay(new CircleOptions().center(mLastRightLatLng)
					.radius(radiusRightCircle).zIndex(100).stroke(new Stroke(2, mStrokeCircleColor)).fillColor(mStrokeCircleColor));
		}else{
			mRightCircle.setCenter(mLastRightLatLng);
			mRightCircle.setRadius(radiusRightCircle);
		}
	}

	@Override
	public void onMapLoaded() {
		// Sets the starting zoom once the map has loaded; msu keeps the built status.
		msu = new MapStatus.Builder()
				.zoom(currentZoom).build();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(msu));
	}
	
	/**
	 * Lets code holding getInstance() change the tip text from outside.
	 */
	public void setTextviewWeiLanTip(String tip) {
		this.textview_weilantip.setText(tip);
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Sends the current tip text as a String under the same "NORMAL_OBJ" key that this screen
	 * reads as an entity.
	 */
	private void gotoDianZiWeiLanEditTip() {
		Intent myIntent = new Intent(this,
				DianZiWeiLanActivity_Edit_Tip.class);
		Bundle bundle = new Bundle();
		bundle.putString("NORMAL_OBJ", "" + this.textview_weilantip.getText());
		myIntent.putExtras(bundle);
		startActivity(myIntent);
	}

	/**
	 * 添加围栏信息
	 */
	private void doRequestAddFence(String watchid) {
		// Does nothing until a circle has been drawn, and requires a non-blank name. The circle
		// centre is converted back to WGS84, and signs become letters, e.g. -33.86 → "33.86S". A
		// coordinate of exactly 0 is sent as an empty string. fenceId is 0 for a new fence, or the
		// entity's id otherwise.
		if(mCircle != null){
			if (edittext_weilan.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, getString(R.string.string_73), Toast.LENGTH_SHORT).show();
				return;
			}
			double[] circleCenter = MapConvertUtils.bd09ToWgs84(mCircle.getCenter().latitude,
					mCircle.getCenter().longitude);
			double lat = circleCenter[0];
			double lon = circleCenter[1];

			String latResult = "";
			String lonResult = "";
			if(lat > 0){
				latResult = String.valueOf(lat) + "N";
			}else if(lat < 0){ // 南半球
				latResult = String.valueOf(lat).replace("-","");
				latResult = latResult + "S";
			}
			if(lon > 0){
				lonResult = String.valueOf(lon) + "E";
			}else if(lon < 0){ // 西半球
				lonResult = String.valueOf(lon).replace("-","");
				lonResult = lonResult + "W";
			}
			final String jpushtoken = JPushInterface.getRegistrationID(PrinoTroApp.getInstance());
			final String countryCode = PrinoTroApp.getInstance().getCountryCode();
			RequestParams params = new RequestParams();
			params.add("devtype", Constants.devtype);
			params.add("flag", "" + flag);
			params.add("flat", latResult);
			params.add("flon", lonResult);
			params.add("fname", edittext_weilan.getText().toString());
			params.add("fradius", String.valueOf(distance));
			params.add("jpushtoken", jpushtoken);
			params.add("lan", countryCode);
			params.add("token", "");
			params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
			params.add("watchId", watchid);
			params.add("fenceId", "" + fenceId);
			params.add("faddress", "");
			params.add("onoff", "1");

			TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/add_fence.gz", "", "", params,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							DianZiWeiLanActivity_Edit.this.startProgressDialog("");
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							// Any non-blank body with status 200 counts as success: the list
							// update is broadcast and the screen closes; the body's content is not
							// checked.
							if(statusCode == 200 && !StringUtils.isBlank(responseString)) {
								TcLog.d(tag, "add fence success: " + responseString);

								Intent mIntent = new Intent();
								mIntent.setAction("com.fenlist.update.action");
								DianZiWeiLanActivity_Edit.this.sendBroadcast(mIntent);
								DianZiWeiLanActivity_Edit.this.finish();
							} else {
								showToast(getString(R.string.str_add_fence_fail));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
											  Throwable throwable) {
							TcLog.d(tag, "add fence onFailure: " + responseString);
							showToast(getString(R.string.str_add_fence_fail));
						}

						@Override
						public void onFinish() {
							DianZiWeiLanActivity_Edit.this.stopProgressDialog(DianZiWeiLanActivity_Edit.this);
						}
					});
		}
	}

	/**
	 * In view mode, the right button zooms back to the fence and enters edit mode; in edit mode,
	 * it submits the fence.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.button_left:
					finish();
					break;
				case R.id.button_right:
					if(!isEditStatus){// 当前为非编辑状态
						if (center != null) {
							MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(center, currentZoom);
							mBaiduMap.animateMapStatus(u);
						}
						showSomeView();
					}else{// 当前为编辑状态
						doRequestAddFence(watchid);
					}
					break;
				case R.id.imageview_weilandel: // 清空文本
					edittext_weilan.setText("");
					break;
				case R.id.linearlayout_tixing:
				case R.id.textview_tixing:
				case R.id.textview_weilantip:
					gotoDianZiWeiLanEditTip();
					break;
				case R.id.image_loc_circle:
					if(mLastCenterLatLng != null){
					}
					break;

			}
		}

	};
	@Override
	protected void onPause() {
		// The map view must receive the activity's pause and resume calls alongside it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
	}
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		if(isEditStatus){
			LatLng latLng = mapStatus.target;
			calculateOnCameraChangeLocation(latLng,(int)distance);
			drawOnCameraChangeCircle(latLng.latitude,latLng.longitude,(int)distance);
			showSomeView();
		}else {
			if (center != null) {
				Log.d(tag, "center circle radius:" + distance);
				drawOnCameraChangeCircle(center.latitude,center.longitude,(int)distance);
				mCircle.setCenter(center);
				mCircle.setRadius((int) (distance));
				hideSomeView();
				if(currentZoom == mapStatus.zoom){
					projection = mBaiduMap.getProjection();
					Point centerPoint = projection.toScreenLocation(center);
					int centerX = (int) (centerPoint.x + distance / calculateMapScale());

					if (mNotEditRightLatLng == null || mNotEditTextLatLng == null) {
						mNotEditRightLatLng = projection
								.fromScreenLocation(new Point(centerX,
										centerPoint.y));
						mNotEditTextLatLng = new LatLng((mNotEditRightLatLng.latitude-center.latitude)/2+center.latitude,
								(mNotEditRightLatLng.longitude-center.longitude)/2+center.longitude);
						updatePolyline(center, mNotEditRightLatLng);
						mTextOverlay.setPosition(mNotEditTextLatLng);
						mTextOverlay.setText((int) distance + "m");
					}
				}
			}
		}
	}
	/**
	 * View-mode handle and label positions, computed once in onMapStatusChangeFinish.
	 */
	private LatLng mNotEditRightLatLng;
	private LatLng mNotEditTextLatLng;
	MapStatus msu ;
	private Projection projection;

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Each fix updates the map's location data; after the first fix for a new fence,
		 * isFirstLoc is cleared.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc && dianZiWeiLanEntity == null) {
				isFirstLoc = false;
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 计算底部padding距离
	 *
	 * @param circleBottomLatLng
	 * @return
	 */
	private float calculateMapBottomPadding(LatLng circleBottomLatLng){
		// Ground distance from the circle's bottom point to the bottom middle of the view, turned
		// into pixels with the current scale.
		int xbounds = mMapView.getWidth()/2;
		int ybounds = mMapView.getHeight();
		LatLng rightBoundsLatLng = mBaiduMap.getProjection().fromScreenLocation(new Point(xbounds,ybounds));
		float[] result = new float[1];
		Location.distanceBetween(circleBottomLatLng.latitude, circleBottomLatLng.longitude, rightBoundsLatLng.latitude, rightBoundsLatLng.longitude, result);
		float reallyDistance = result[0];
		return reallyDistance/calculateMapScale();
	}

	/**
	 * 计算右侧padding距离
	 *
	 * @param rightLatLng
	 * @return
	 */
	private float calculatePaddingPixels(LatLng rightLatLng){
		// Ground distance from the given point to the right middle of the view, in pixels at the
		// current scale.
		int xbounds = mMapView.getWidth();
		int ybounds = mMapView.getHeight()/2;
		LatLng rightBoundsLatLng = mBaiduMap.getProjection().fromScreenLocation(new Point(xbounds,ybounds));
		float[] result = new float[1];
		Location.distanceBetween(rightLatLng.latitude, rightLatLng.longitude, rightBoundsLatLng.latitude, rightBoundsLatLng.longitude, result);
		float reallyDistance = result[0];
		return reallyDistance/calculateMapScale();
	}

	/**
	 * 参数为中心点和半径，返回圆周上的一组坐标点
	 *
	 * @param centre
	 * @param radius 单位m
	 * @return
	 */
	private List<LatLng> calculateCirclePoints(LatLng centre, double radius) {
		// Flat-earth approximation: the angular offset is radius/6378100 (500 m ≈ 0.00449°), and
		// the longitude offset is widened by 1/cos(lat). Steps of 0.3 rad from 0 up to 2π give 21
		// points (t = 0 … 6.0), so the last point does not repeat the first.
		if (circlePoint == null) {
			circlePoint = new ArrayList<LatLng>();
		} else {
			circlePoint.clear();
		}
		double EARTH_RADIUS = 6378100;
		double lat = centre.latitude * Math.PI / 180;
		double lon = centre.longitude * Math.PI / 180;
		double latPoint, lonPoint;
		for (double t = 0; t <= 2 * Math.PI; t += 0.3) {
			latPoint = lat + (radius / EARTH_RADIUS) * Math.sin(t);
			lonPoint = lon + (radius / EARTH_RADIUS) * Math.cos(t)
					/ Math.cos(lat);
			LatLng point = new LatLng(180 * latPoint / Math.PI, 180
					* lonPoint / Math.PI);
			circlePoint.add(point);
		}
		return circlePoint;
	}

	private void circleCameraUpdate(List<LatLng> circlePoints) {
		// Fits the camera to the bounding box of the points; this local msu hides the field of the
		// same name.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng latLng : circlePoints) {
			builder.include(latLng);
		}
		LatLngBounds bounds = builder.build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(bounds,paddingDis, paddingBottom);
		mBaiduMap.animateMapStatus(msu);
	}
}
