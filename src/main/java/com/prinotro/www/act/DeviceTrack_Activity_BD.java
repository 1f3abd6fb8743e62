/*
 * Shows one watch's location track for a chosen day on a Baidu map and lets the user step through
 * its points. onCreate binds the views, sets up the map and geocoder, then requests the current
 * day's points; each date picked in the popup sends a new request for that day. A response clears
 * every overlay and list, filters the points in loadGPSData, and draws them through
 * addMarkersToMap and drawPoint, or centres the map on a fallback position when nothing was kept.
 * Tapping a marker finds its data by position, because mMarkerList and gpsDataList line up index
 * for index, and fills the bottom panel, whose address a reverse geocode supplies later.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.prinotro.www.bean.DeviceGetGpsDataEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.view.TrackPopupWindow;

import constant.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

public class DeviceTrack_Activity_BD extends ActivityBase {
    
    private static String tag = DeviceTrack_Activity_BD.class.getSimpleName();
    private MapView					mBDMapView;
	private BaiduMap				mBDMap = null;
	PolylineOptions 				mPositionPoints = null;
    /**
     * Pi to seven decimals, used by rad in place of Math.PI.
     */
    static double 					LC_PI = 3.1415926;
    private Button 					mMapTypeBtn;
    /**
     * The highlighted middle marker, put back to the plain circle icon when another marker is
     * clicked and cleared with the overlays.
     */
    private Marker 					mPreviousMarker;
    private ImageButton 			imagebutton_left;
    private BottomViewHolder 		mBottomViewHolder;
	private BitmapDescriptor 		mPointCircle;
	private BitmapDescriptor 		mPointCircleSelect;
	private BitmapDescriptor 		mPointStart;
	private BitmapDescriptor 		mPointEnd;
	private TextView 				textview_tipinfo;
	/**
	 * Loop counter for addMarkersToMap's draw loop, running up to mTotalPoint; both are reset
	 * there and in clearOverlayAndData.
	 */
	private int 					mCurrPointIndex = 0;
	private int 					mTotalPoint = 0;
	private ImageButton 			imagebutton_right;
	/**
	 * Zoom level used each time LocationLatLng moves the camera; this class assigns it nowhere
	 * else.
	 */
	private float 					currentZoom = 15;
	/**
	 * Watch passed in the intent extra; its id goes into every request, and its stored position is
	 * the first fallback when no track is drawn.
	 */
	private WatchListEntity 		watchListEntity = null;
	private GeoCoder 				mSearch;
	/**
	 * Day whose track is requested; it starts as now and is replaced by each date picked in the
	 * popup.
	 */
	private Date 					gpsLocationDate = null;
	/**
	 * Points kept by loadGPSData, in reverse of the server array's order; index 0 becomes the
	 * start marker and the last index the end marker.
	 */
	private List<DeviceGetGpsDataEntity> 	gpsDataList = new ArrayList<DeviceGetGpsDataEntity>();
	private int 					iCurIndex = 0;
	/**
	 * 0 for the normal map and 1 for satellite, flipped by mMapTypeBtn.
	 */
	private int 					mMapType = 0;
	/**
	 * Sliding window holding the last two drawn positions, from which drawPoint builds each
	 * two-point line segment.
	 */
	private List<LatLng> 		 	mLatLngPolylineList = new ArrayList<LatLng>();
	/**
	 * Markers in drawing order, so a marker's index here is the index of its data in gpsDataList;
	 * performClickMarker and the back and next buttons depend on this.
	 */
	private List<Marker> 			mMarkerList = new ArrayList<Marker>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devicetrack_bd);
		
		// Must run after setContentView and before setUpMap: setUpMap sets the map-type button's
		// background, and BottomViewHolder looks up its views in its field initialisers.
		bindViews();
		setListeners();
		
		// Read before the request below, which sends this watch's id.
		watchListEntity = (WatchListEntity)getIntent().getSerializableExtra("NORMAL_OBJ");
	    setUpMap(savedInstanceState);
	    mPositionPoints = new PolylineOptions();
	    
	    gpsLocationDate = new Date();	//初始化日期
		textview_tipinfo.setText(getString(R.string.str_today));
		
		// The result arrives asynchronously in the response handler of DoRequestDeviceGetGpsData.
		DoRequestDeviceGetGpsData(gpsLocationDate);
	}

	private void bindViews() {
		mBDMapView = (MapView)findViewById(R.id.map_view);
		imagebutton_left = (ImageButton)findViewById(R.id.imagebutton_left);
		textview_tipinfo = (TextView)findViewById(R.id.textview_tipinfo);
		imagebutton_right = (ImageButton)findViewById(R.id.imagebutton_right);
		mMapTypeBtn = (Button)findViewById(R.id.maptype);
		mBottomViewHolder = new BottomViewHolder();
	}
	
	private void setListeners()  {
		imagebutton_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imagebutton_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrackPopupWindow(v);
			}
		});
		
		mMapTypeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between the normal and satellite map and swaps the button background
				// each time, using the same pairing that setUpMap applies at start.
				if (mMapType == 0) {
					mMapType = 1;
					mBDMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
					mMapTypeBtn.setBackgroundResource(R.drawable.button_mapnormal);
				} else {
					mMapType = 0;
					mBDMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
					mMapTypeBtn.setBackgroundResource(R.drawable.button_mapweixin);
				}
			}
			
		});
	}
	
    // 选择轨迹日期
    protected void showTrackPopupWindow(View view) {
		// Seeds the picker with the day now shown; Calendar.MONTH is zero-based and is passed as
		// it is.
		Calendar calendar= Calendar.getInstance();
		calendar.setTime(gpsLocationDate);
		TrackPopupWindow menuWindow = new TrackPopupWindow(this,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
		//设置监听器
		menuWindow.setOnTrackPopupWindowClickListener(new TrackPopupWindow.OnTrackPopupWindowClickListener() {
			@Override
			public void onTrackClick(Date date) {
				// A null date leaves the shown day and the drawn track unchanged.
				if (date != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
					String ds1 = sdf.format(date);
					textview_tipinfo.setText(ds1);
					gpsLocationDate = date;
					DoRequestDeviceGetGpsData(gpsLocationDate);
				}
				
			 }			
		});
		//显示窗口;设置窗口在底部居中显示
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Walks the array from its last element down to its first, drops unusable points and position
	 * jumps, appends the rest to gpsDataList and then draws them. The caller clears gpsDataList
	 * first, so it holds only this response. A null array skips everything, including the drawing
	 * and its fallback centring, so the map stays empty.
	 */
	private void loadGPSData(DeviceGetGpsDataEntity[] gpsData) {
		 if(gpsDataList != null && gpsData != null){
			// Index of the last kept point, the reference for the jump check; it is -1 until a
			// point is kept, so the first usable point is kept without a check.
			int prevalid = -1;
			// Receives the battery level of dropped points; before any point is kept this is the
			// array's last element, whether or not that element is kept.
			int lastKeptPos = gpsData.length-1;
			String strElectricity="";
			for(int i = gpsData.length-1; i >= 0; i--){
			   int electricity = gpsData[i].getElectricity();
			   strElectricity+=","+electricity;
			   if(gpsData[i].getGpsQuality()==0 || "0".equals(gpsData[i].getLatitude()) || "0".equals(gpsData[i].getLongitude())
						|| StringUtils.isBlank(gpsData[i].getLatitude()) || StringUtils.isBlank(gpsData[i].getLongitude())){
					// Each dropped point overwrites the level, so a kept point ends with the level
					// of the last dropped point processed after it: if 7 is kept and 6 and 5 are
					// dropped, point 7 carries the level of 5.
					gpsData[lastKeptPos].setElectricity(electricity);	//电量数据保存到有效的gps数据中
					continue;//过滤掉无效定位
				}
			   
			   // The first and last array elements are never checked for jumps, because the check
			   // needs a neighbour on both sides; nor is the first point kept, which has no
			   // kept point before it.
			   if(prevalid >= 0 && i>0 && i<gpsData.length-1){
					// 去除单点偏移过大的数据：
					double plat= Double.valueOf(gpsData[prevalid].getLatitude()).doubleValue();
					double plon= Double.valueOf(gpsData[prevalid].getLongitude()).doubleValue();
			           
			        double curlat = Double.valueOf(gpsData[i].getLatitude()).doubleValue();
			        double curlon = Double.valueOf(gpsData[i].getLongitude()).doubleValue();
			           
			        // A blank neighbour coordinate counts as 0, like the dropped points.
			        double nextlat = StringUtils.isBlank(gpsData[i-1].getLatitude()) ? 0 : Double.valueOf(gpsData[i-1].getLatitude()).doubleValue();
			        double nextlon = StringUtils.isBlank(gpsData[i-1].getLongitude()) ? 0 : Double.valueOf(gpsData[i-1].getLongitude()).doubleValue();
			           
			        // calcTime is in seconds. The reference point is the last point kept.
			        int ptime = gpsData[prevalid].getCalcTime();
			        int t = gpsData[i].getCalcTime();
			        int tnext = gpsData[i-1].getCalcTime();
			           
			        int prevTimeSpan = (ptime-t);
			        int nextTimeSpan = (t-tnext);
			           
			        if(prevTimeSpan < 0)
			        	prevTimeSpan = 0-prevTimeSpan;
			           
			        if(nextTimeSpan < 0)
			        	nextTimeSpan = 0-nextTimeSpan;
			           
			        // The threshold is 300 m per second of gap: with a 10 s gap, a point more than
			        // 3000 m from the reference is a jump. A zero gap makes any movement at all a
			        // jump.
			        if(getDistance(plat, plon, curlat, curlon) > prevTimeSpan*300){	//速度超过300m/s视为偏移点,跳过
			        	// m scans towards index 1 and n counts the points rejected before a hit.
			        	int m = i - 1;
			        	int n = 0;
			        	
			        	boolean isOK = false;
			        	// Searches further along, down to index 1, for a point back in range of
			        	// the reference. It uses the same time gap; a blank coordinate counts as 0,
			        	// which is never in range.
			        	while(m > 0){
			        		curlat = StringUtils.isBlank(gpsData[m].getLatitude()) ? 0 : Double.valueOf(gpsData[m].getLatitude()).doubleValue();
			        		curlon = StringUtils.isBlank(gpsData[m].getLongitude()) ? 0 : Double.valueOf(gpsData[m].getLongitude()).doubleValue();
			        		   
			        		if(getDistance(plat, plon, curlat, curlon) < prevTimeSpan*300){
			        			isOK = true;
			        			break;
			        		}
			        				
			        		m--;
			        		n++;
			        	}
			        	// Trace: at i=10 with points 9 and 8 out of range and 7 in range, n ends
			        	// at 2, i becomes 8 and the loop's decrement resumes at 7, skipping 9 and
			        	// 8 without passing on their battery levels. With no hit, i is unchanged
			        	// and the next point is checked normally.
			        	if(isOK){
			        		i-=n;
			        	}
			        	// The jumping point is neither kept nor made the new reference.
			        	continue;
			        }	//end if
			   }
			   prevalid = i;
			   lastKeptPos = i;
			   gpsDataList.add(gpsData[i]);
			   TcLog.d(tag, "gps data item:"+i);
		   }
	    	
		    Log.d("devtrack", "loadGPSData22 Num:"+gpsDataList.size());
		    // Only reached with a non-null array, so an empty kept list still leads to the
		    // fallback centring there.
		    addMarkersToMap();
		 }
		 
	}
    
	// 数据请求
	private void DoRequestDeviceGetGpsData(Date date) {
		
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchid", watchListEntity.getWatchId());
		params.add("token", "");
		
		Calendar calendar= Calendar.getInstance();
		calendar.setTime(date);
		// Midnight of the given day in the default time zone; milliseconds are not reset, but the
		// division by 1000 below drops them.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		Date startTime = calendar.getTime();
		
		// The end is one second before the next midnight, so the range covers the whole day
		// inclusively, 86399 seconds on a 24-hour day.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.SECOND, -1);
		
		Date endTime = calendar.getTime();
		
		if(date != null) {	//上传开始时间和结束时间
			params.add("bydate", "true");
		}else{//上传从开始到现在
			params.add("bydate","false");
		}
		
		// Both bounds are sent as whole seconds since the epoch.
		params.add("beginTime", "" + startTime.getTime() / 1000);
		params.add("endTime", ""+endTime.getTime() / 1000);
		
		String url = Constants.SERVER_ADDRESS +  "/device/getGpsData.gz";
		
        TwitterRestClient.post(url, "", "", params, new TextHttpResponseHandler(){

			@Override
        	public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				DeviceGetGpsDataEntity[] gpsData = null;
				// A non-200 status or blank body counts as failure; a body that fails to decode
				// leaves gpsData null and shows the no-data toast.
				if(statusCode == 200 && !StringUtils.isBlank(responseString)){
					try {
						gpsData = JSON.decode(responseString, DeviceGetGpsDataEntity[].class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(gpsData == null) {
						 showToast(getString(R.string.str_hava_no_dev_data));
					}else{
						 showToast(getString(R.string.str_get_dev_data_succ));
					}
				}else{
					showToast(getString(R.string.str_get_dev_data_fail));
				}
				// Clearing must come first, because loadGPSData appends to gpsDataList and
				// drawPoint adds overlays on top of whatever is on the map.
				clearOverlayAndData();
				loadGPSData(gpsData);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				TcLog.d(tag, "test onFailure"+responseString);
				// A failed request still removes the previous track and closes the panel, leaving
				// an empty map.
				clearOverlayAndData();
			}
			
			@Override
        	public void onFinish() {
				// Runs after success or failure, closing the dialog opened in onStart.
				stopProgressDialog(DeviceTrack_Activity_BD.this);
			}

        });
	}
	
	/**
	 * Animates the camera to the point at currentZoom; a null point or map does nothing.
	 */
	public void LocationLatLng(LatLng location) {
		if(location != null && mBDMap != null){
			LatLng	latlng = new LatLng(location.latitude,location.longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latlng,currentZoom);
            mBDMap.animateMapStatus(u);
		}
	}

	@Override
	protected void onPause() {
		Log.d(tag, "onPause");
		super.onPause();
		// Forwarded so that the map view follows the activity's lifecycle.
		mBDMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBDMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mBDMapView.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// These icon descriptors are created in setUpMap and released here; the geocoder is
		// destroyed only if it was created.
		mPointCircle.recycle();
		mPointCircleSelect.recycle();
		mPointStart.recycle();
		mPointEnd.recycle();
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	/**
     * 初始化地图及相关监听
     */
	private void setUpMap(Bundle savedInstanceState) {
		//地图控件初始化
		mBDMapView.onCreate(getApplicationContext(), savedInstanceState);
		
		//轨迹点图标
		mPointCircle = BitmapDescriptorFactory.fromResource(R.drawable.violet_point);
		mPointCircleSelect = BitmapDescriptorFactory.fromResource(R.drawable.violet_point_hilite);
		mPointStart = BitmapDescriptorFactory.fromResource(R.drawable.start_point);
		mPointEnd = BitmapDescriptorFactory.fromResource(R.drawable.end_point);
		
		// Keeps an existing map object; otherwise it is taken from the view.
		if(mBDMap == null) {
			mBDMap = this.mBDMapView.getMap();
		}
		
		mBDMap.setBuildingsEnabled(true);
		// Every marker tap goes to performClickMarker and is reported as handled.
		mBDMap.setOnMarkerClickListener(markerClickListener);
		mBDMap.setMyLocationEnabled(false);
		
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			}
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// A failed lookup shows a toast and leaves the empty address that inflateContent
				// set.
				if (result == null || result.error!= SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(DeviceTrack_Activity_BD.this, getString(R.string.str_fail_to_find_result), Toast.LENGTH_LONG).show();
				} else {
					// Only a result with a location and a non-blank address replaces the text;
					// nothing ties a result to the point that asked for it, so the panel shows
					// whichever result arrives.
					if (result != null 
							&& (result.getLocation() != null) 
							&& (!StringUtils.isBlank(result.getAddress())) 
							&& mBottomViewHolder != null) {
						mBottomViewHolder.textview_loc_address11.setText(result.getAddress());
					}
				}
			
			}
		});
		
		
		// mMapType is 0 when onCreate runs, so this applies the normal map.
		if (mMapType == 0) {
			mBDMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			mMapTypeBtn.setBackgroundResource(R.drawable.button_mapweixin);
		} else {
			mBDMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			mMapTypeBtn.setBackgroundResource(R.drawable.button_mapnormal);
		}
	}
	
	/**
	 * Draws the kept track, or, when nothing was kept, centres on the watch's stored position and
	 * then on the phone's last known one.
	 */
	private void addMarkersToMap() {
		if (gpsDataList != null && gpsDataList.size() > 0) {
			Log.d("devtrack", "addMarkersToMap Num:"+gpsDataList.size());
			mTotalPoint = gpsDataList.size();
			mCurrPointIndex = 0;
			// Fewer than two or more than 10000 kept points draw nothing, and this early return
			// also skips the fallback centring, so a single kept point leaves the map where it
			// was.
			if (mTotalPoint < 2 || mTotalPoint > 10000) {
				return;
			}
			int i = 0 ;
			// i and mCurrPointIndex advance together, so drawPoint gets 0 to mTotalPoint-1 in
			// order, which its start icon and segment window need.
			for (; mCurrPointIndex < mTotalPoint; i++, mCurrPointIndex++) {
		    	drawPoint(i);
		    }
		} else if (watchListEntity.getLatitude() != null && watchListEntity.getLongitude() != null) {
			double lat = 0d, lon = 0d;
			// An unparseable watch position falls back to the app's previous coordinates; if those
			// are missing the camera does not move.
			try {
				lat = Double.valueOf(watchListEntity.getLatitude());
				lon = Double.valueOf(watchListEntity.getLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// 手表的位置不可用: 和下面一样定位自己的位置
				Double myLatitude = PrinoTroApp.getInstance().getPreLatitude();
				Double myLongitude = PrinoTroApp.getInstance().getPreLongitude();
				if (myLatitude == null || myLongitude == null) {
					return;
				}
				lat = myLatitude;
				lon = myLongitude;
			}

			LocationLatLng(new LatLng(lat, lon));
	    } else {	//如果不行定位自己的位置
	    	// Reached when the watch has no stored position; nothing happens if the app has none
	    	// either.
	    	Double myLatitude =  PrinoTroApp.getInstance().getPreLatitude();
		    Double myLongitude = PrinoTroApp.getInstance().getPreLongitude();
		    if (myLatitude != null && myLongitude != null) {
		    	LatLng myLatLng = new LatLng(myLatitude, myLongitude);
				LocationLatLng(myLatLng);
		    }
		}
	}
	
	// 绘制轨迹点及连线
	public void drawPoint(int index) {
		// Adds the marker for gpsDataList[index] and, from index 1 on, the segment joining it to
		// the point before; calls must come in rising index order because the segment is built
		// from the two-entry window.
		if(mBDMap != null) {
			DeviceGetGpsDataEntity obj = gpsDataList.get(index);
			LatLng curLatLng = obj.getConverterLatLon();
			Marker marker = null;
			if (index == 0) {
				MarkerOptions markerOptions = new MarkerOptions().position(curLatLng).icon(mPointStart);
				marker = (Marker) mBDMap.addOverlay(markerOptions);
				mMarkerList.add(marker);
			} else if (index == gpsDataList.size()-1) {
				MarkerOptions markerOptions = new MarkerOptions().position(curLatLng).icon(mPointEnd);
				marker = (Marker) mBDMap.addOverlay(markerOptions);
				mMarkerList.add(marker);
			} else {
				// Middle points are anchored at their centre; start and end icons keep the default
				// anchor.
				MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(curLatLng).icon(mPointCircle);
				marker = (Marker) mBDMap.addOverlay(markerOptions);
				mMarkerList.add(marker);
			}
			obj.setMarker(marker);
			
			// Example: after points 0 and 1 the window is [p0, p1]; drawing point 2 drops p0 to
			// give [p1, p2].
			if (mLatLngPolylineList.size() < 2) {
				mLatLngPolylineList.add(curLatLng);
			} else {
				mLatLngPolylineList.remove(0);
				mLatLngPolylineList.add(curLatLng);
			}
			
			// At index 0 the window holds only one point, so no segment is drawn.
			if (index != 0) {
				PolylineOptions polylineOptions = new PolylineOptions().width(8).color(0xAAD33CFF).points(mLatLngPolylineList);
				mBDMap.addOverlay(polylineOptions);
			}
			// Each point animates the camera, so the view ends on the last point drawn.
			LocationLatLng(curLatLng);
		}
	}
	
	/**
	 * Returns null for any index out of range, including the -1 that indexOf gives for a marker
	 * not in mMarkerList.
	 */
	public DeviceGetGpsDataEntity getGpsData(final int index) {
		if (gpsDataList != null) {
			int size = gpsDataList.size();
			if (index < size && index >= 0) {
				return gpsDataList.get(index);
			}
		}
		return null;
	}
	
	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		public boolean onMarkerClick(final Marker marker) {
			performClickMarker(marker);
			return true;
		}
	};

	private void performClickMarker(Marker marker) {
		int index = mMarkerList.indexOf(marker);
		DeviceGetGpsDataEntity gpsDataShowModel = getGpsData(index);
		if (gpsDataShowModel != null) {
			// The previous highlight reverts to the plain circle; only middle markers are ever
			// stored in mPreviousMarker.
			if (mPreviousMarker != null) {
				mPreviousMarker.setIcon(mPointCircle);
			}
			
			int size = mMarkerList.size();
			// Start and end markers keep their own icons and are not remembered.
			if (index != 0 && index != size-1) {
				marker.setIcon(mPointCircleSelect);
				mPreviousMarker = marker;
			}
			
			// If parsing fails the coordinates stay 0, or only the latitude is set, and the camera
			// pans there.
			double latitude = 0.0, longitude = 0.0;
			try {
				String latStr = gpsDataShowModel.getLatitude();
				String lonStr = gpsDataShowModel.getLongitude();
				
				latitude = Double.valueOf(latStr);
				longitude = Double.valueOf(lonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Converted from WGS-84 to BD-09 before panning; the zoom level is kept.
			double[] doubles = MapConvertUtils.wgs84ToBd09(latitude, longitude);
			LatLng curLatLng = new LatLng(doubles[0], doubles[1]);
			mBDMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(curLatLng));
			
			if (mBottomViewHolder != null) {
				mBottomViewHolder.mBottomLayout.setVisibility(View.VISIBLE);
				mBottomViewHolder.inflateContent(gpsDataShowModel, index);
			}
		}
	}
	
    //清除以前的轨迹
    public void clearOverlayAndData() {
    	// Removes every overlay, empties the lists and resets the counters, so the next load
    	// starts from index 0 with an empty segment window; it also hides the bottom panel.
    	if (mBDMap != null) {
    		mBDMap.clear();
    	}
    	if (mMarkerList != null) {
    		mMarkerList.clear();
    	}
    	
    	if (gpsDataList != null) {
    		gpsDataList.clear();
    	}
    	
    	if (mLatLngPolylineList != null) {
    		mLatLngPolylineList.clear();
    	}
    	
    	mPreviousMarker = null;
		mCurrPointIndex = 0;
		mTotalPoint = 0;
		if (mBottomViewHolder != null) {
			mBottomViewHolder.mBottomLayout.setVisibility(View.GONE);
		}
    }
	
	/**
	 * Converts degrees to radians using LC_PI.
	 */
	double rad(double d)
    {
       return d * LC_PI / 180.0;
    }
	
	/**
	 * 返回单位是米
	 */
	double getDistance(double lat1, double lng1, double lat2, double lng2) {
		
		// A point at exactly 0,0 gets 1000000 m, so it counts as a jump unless the time gap
		// exceeds 3333 s, and it is never accepted in the recovery search under that gap.
		if((lat1 == 0.0 && lng1 == 0.0) || (lat2 == 0.0 && lng2 == 0.0)) {
			return 1000000;
		}
		
	     double a,b,radLat1,radLat2,radLng1,radLng2,s;
	     radLat1=rad(lat1);
	     radLat2=rad(lat2);
	     a=radLat1-radLat2;
	     radLng1=rad(lng1);
	     radLng2=rad(lng2);
	     b=radLng1-radLng2;
	     // Haversine central angle; for example, two points 0.001 degrees of latitude apart give
	     // about 1.745e-5 radians, about 111 m after scaling.
	     s=2*Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1)* Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
	     
	     // 地球半径6378.137公里
	     s=s*6378.137*1000.0;
	     return s;
	}
		
		
	/**
	 * Holds the bottom detail panel; its field initialisers call the activity's findViewById, so
	 * it must be created after setContentView.
	 */
	class BottomViewHolder {
		/**
		 * Stays empty in this class, so each inflateContent blanks the address until a reverse
		 * geocode result arrives.
		 */
		String address = "";
		private LinearLayout mBottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		private TextView 	textview_loc_address11 = (TextView)findViewById(R.id.textview_loc_address11);
		private TextView 	textview_loc_time11 = (TextView)findViewById(R.id.textview_loc_time11);
		private TextView 	textview_locsource11 = (TextView)findViewById(R.id.textview_locsource1);
		private TextView 	textview_locsource21 = (TextView)findViewById(R.id.textview_locsource2);
		private TextView 	textview_batterylevel11 = (TextView)findViewById(R.id.textview_batterylevel1);
		private Button 			close_gj_info = (Button)findViewById(R.id.close_gj_info); 
		private Button 			btn_gj_back = (Button)findViewById(R.id.btn_gj_back);
		private Button 			btn_gj_next = (Button)findViewById(R.id.btn_gj_next);
			
		/**
		 * Fills the panel for the point at index and rebinds the close, back and next buttons to
		 * that index; back and next go through performClickMarker, which calls this again for the
		 * neighbouring point.
		 */
		public void inflateContent(final DeviceGetGpsDataEntity obj,final int index) {
			if (obj != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				// calcTime is in seconds, so it is multiplied by 1000 for Date.
				long lcc_time = Long.valueOf(obj.getCalcTime());
				String strTime = sdf.format(new Date(lcc_time*1000L));
				// Quality 1 shows GPS, 0 and 4 LBS, 2 and 3 WIFI, 5 LBS+; any other value leaves
				// the previous icon and text in place.
				if (obj.getGpsQuality() == 1) { 
					textview_locsource11.setBackgroundResource(R.drawable.icon_gps);
					textview_locsource21.setText("GPS"); 
				} else if(obj.getGpsQuality() == 0 || obj.getGpsQuality() == 4) { // LBS
					textview_locsource11.setBackgroundResource(R.drawable.icon_lbs);
					textview_locsource21.setText("LBS");
				} else if(obj.getGpsQuality() == 2 || obj.getGpsQuality() == 3) { // WIFI
					textview_locsource11.setBackgroundResource(R.drawable.icon_lbs);
					textview_locsource21.setText("WIFI");
				} else if(obj.getGpsQuality() == 5) { // LBS+
					textview_locsource11.setBackgroundResource(R.drawable.icon_lbs);
					textview_locsource21.setText("LBS+");
				}
				
				textview_loc_time11.setText(strTime);	
				textview_loc_address11.setText(address);
				int iElectricity = obj.getElectricity();
		        
		        // Bands are up to 5, 6 to 15, 16 to 30, 31 to 70 and 71 to 100; a level above 100
		        // keeps the previous icon.
		        if (iElectricity <= 5) {
		        	textview_batterylevel11.setBackgroundResource(R.drawable.dianliang0);
		        } else if (iElectricity > 5 && iElectricity <= 15) {
		        	textview_batterylevel11.setBackgroundResource(R.drawable.dianliang1);
		        } else if (iElectricity > 15 && iElectricity <= 30) {
		        	textview_batterylevel11.setBackgroundResource(R.drawable.dianliang2);
		        } else if (iElectricity > 30 && iElectricity <= 70) {
		        	textview_batterylevel11.setBackgroundResource(R.drawable.dianliang3);
		        } else if (iElectricity > 70 && iElectricity <= 100) {
		        	textview_batterylevel11.setBackgroundResource(R.drawable.dianliang4);
		        }
		        
		        // Starts an asynchronous address lookup; a coordinate that fails to parse stays 0.
		        if (mSearch != null) {
		        	double latitude = 0.0, longitude = 0.0;
					try {
						String latitudeStr = obj.getLatitude();
						String longitudeStr = obj.getLongitude();
						
						latitude = Double.valueOf(latitudeStr);
						longitude = Double.valueOf(longitudeStr);
					} catch (Exception e) {
					}
					
					double[] bd09 = MapConvertUtils.wgs84ToBd09(latitude, longitude);
					LatLng currentLatLon = new LatLng(bd09[0], bd09[1]);
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLon));
		        }
		        
		        close_gj_info.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mBottomLayout.setVisibility(View.GONE);
					}
				});
		        
		        btn_gj_back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Index 0 has no earlier marker, so back does nothing there.
						if (index != 0) {
							Marker marker = mMarkerList.get(index-1);
							performClickMarker(marker);
						}
					}
				});
		        
		        btn_gj_next.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int size = mMarkerList.size();
						// The last index has no later marker, so next does nothing there.
						if (index != size-1) {
							Marker marker = mMarkerList.get(index+1);
							performClickMarker(marker);
						}
					}
				});
			}
		}
		
	}

}
