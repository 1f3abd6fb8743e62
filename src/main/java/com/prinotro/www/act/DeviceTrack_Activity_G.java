/*
 * Shows one watch's recorded positions for a single calendar day on a Google Map. A request posts
 * the day window to the server. loadGPSData filters the returned array into gpsDataList, dropping
 * rows with no usable position and positions that jump too far for the elapsed time.
 * addMarkersToMap and drawPoint then put a marker and a one-segment polyline per kept entry and
 * move the camera. Tapping a marker, or the back and next buttons, goes through onMarkerClick,
 * which fills the bottom panel and reverse-geocodes the address. The date popup calls
 * onTrackClick, which reloads another day through the same path.
 */
package com.prinotro.www.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.GeocodingLanUtils;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.T;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBaseG;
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

/**
 * Registers itself as the marker-click, info-window-click and date-popup listener, so map taps,
 * the step buttons and the date picker all end in methods of this class.
 */
public class DeviceTrack_Activity_G extends ActivityBaseG implements
GoogleMap.OnMarkerClickListener,GoogleMap.OnInfoWindowClickListener,TrackPopupWindow.OnTrackPopupWindowClickListener{
	private static String tag  = DeviceTrack_Activity_G.class.getSimpleName(); 
	/**
	 * Used only by rad, so distances in getDistance are scaled by this value rather than by
	 * Math.PI.
	 */
	static double LC_PI = 3.1415926;
	private Button  close_gj_info;
	private Button  btn_gj_back;  
	private Button  btn_gj_next;  
	private LinearLayout guiji_custom_info_layout;
	private TextView textview_loc_address11;
	private TextView textview_loc_time11;  
	private TextView textview_locsource11;
	private TextView textview_locsource21;
	private TextView textview_batterylevel11;
	private ImageButton  imagebutton_left;
	private TextView     textview_tipinfo;
	private ImageButton  imagebutton_right;
	
	private GoogleMap mMap;
	PolylineOptions mPositionPoints = null;
	/**
	 * Counts markers drawn by addMarkersToMap; after a full draw it equals mTotalPoint, and
	 * btn_gj_next only advances while iCurIndex is below it.
	 */
	private int mCurrPointIndex = 0;
	private int mTotalPoint = 0;// 有效的经纬度数据
	/**
	 * Zoom used when recentring; the camera listener keeps it in step with the user's zoom, so
	 * recentring keeps their level.
	 */
	private float  currentZoom = 15f;
	private WatchListEntity  watchListEntity = null;
	/**
	 * Day whose track is shown; it starts as now and is replaced only by a non-null date from the
	 * popup.
	 */
	private Date     gpsLocationDate = null;
	private ViewHolder viewHolder = new ViewHolder();
	private Button  mMapTypeBtn;
	/**
	 * Kept entries in the order loadGPSData adds them; each later carries its Marker, which is how
	 * clicks are matched back to data.
	 */
	private List<DeviceGetGpsDataEntity>  gpsDataList = new ArrayList<DeviceGetGpsDataEntity>();
	/**
	 * Index into gpsDataList of the entry last opened through onMarkerClick; the back and next
	 * buttons step from it.
	 */
	private int               iCurIndex = 0;
	/**
	 * 0 means normal tiles and 1 satellite; the button background shows the type a tap would
	 * switch to.
	 */
	private int mMapType = 0;
	
	/**
	 * Holds at most the two most recently drawn positions, so each polyline added is one segment
	 * between consecutive markers.
	 */
	private List<LatLng> mLatLngPolylineList = new ArrayList<LatLng>();
	/**
	 * Parallel to booleanList: booleanList.get(j) records whether latLngList.get(j) lay in the
	 * visible region when markers were added.
	 */
	private List<LatLng> latLngList = new ArrayList<LatLng>();
	/**
	 * Built only when some point lies off screen, and read in drawPoint only under that same
	 * condition.
	 */
	private LatLngBounds.Builder builder = null;
	private List<Boolean> booleanList = new ArrayList<Boolean>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devicetrack_g);
		// Views are bound first because setListeners and setUpMap both use them, the latter to set
		// the map-type button background.
		bindViews();
		setListeners();
		// Must be set before the request below, which sends this watch's id.
		watchListEntity = (WatchListEntity)this.getIntent().getSerializableExtra("NORMAL_OBJ");
		// getMap() may return null before the map is ready; the map is then left unset.
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
					.getMap();
		}
		if (mMap != null) {
			setUpMap();
		}
		mPositionPoints = new PolylineOptions();
		// The first load covers the current calendar day.
		gpsLocationDate = new Date();
		textview_tipinfo.setText(getString(R.string.str_today));
		
		DoRequestDeviceGetGpsData(gpsLocationDate);
	}

	private void bindViews(){
		close_gj_info = (Button) findViewById(R.id.close_gj_info);
		btn_gj_back = (Button) findViewById(R.id.btn_gj_back);
		btn_gj_next = (Button) findViewById(R.id.btn_gj_next);
		guiji_custom_info_layout = (LinearLayout)findViewById(R.id.guiji_custom_info_layout);
		textview_loc_address11   = (TextView) findViewById(R.id.textview_loc_address11);
		textview_loc_time11      = (TextView) findViewById(R.id.textview_loc_time11);
		textview_locsource11     = (TextView) findViewById(R.id.textview_locsource1);
		textview_locsource21     = (TextView) findViewById(R.id.textview_locsource2);
		textview_batterylevel11  = (TextView) findViewById(R.id.textview_batterylevel1);
		imagebutton_left    = (ImageButton)findViewById(R.id.imagebutton_left);
		textview_tipinfo    = (TextView)findViewById(R.id.textview_tipinfo);
		imagebutton_right   = (ImageButton)findViewById(R.id.imagebutton_right);
		mMapTypeBtn        = (Button) findViewById(R.id.maptype);
	}
	
	private void setListeners(){
		imagebutton_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeviceTrack_Activity_G.this.finish();
			}
		});
		imagebutton_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeviceTrack_Activity_G.this.guiji_custom_info_layout.setVisibility(View.GONE);
				showTrackPopupWindow(v);
			}
		});
		mMapTypeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// Flips between the two types; the background set is the icon for switching back.
				if(mMapType==0){
					mMapType = 1;
					mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					mMapTypeBtn.setBackgroundResource(R.drawable.button_mapnormal);
				}else{
					mMapType = 0;
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					mMapTypeBtn.setBackgroundResource(R.drawable.button_mapweixin);
				}
			}
		});
		
		close_gj_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeviceTrack_Activity_G.this.guiji_custom_info_layout.setVisibility(View.GONE);
			}
		});
		btn_gj_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps to the previous kept entry by reusing onMarkerClick, which highlights it,
				// updates iCurIndex and fetches its address.
				if (iCurIndex > 0) {
					onMarkerClick(gpsDataList.get(iCurIndex - 1).getMarkerG());
				} else {
					T.showToast(DeviceTrack_Activity_G.this,getString(R.string.str_reach_the_start));
				}
			}
		});
		btn_gj_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The inner check holds after a full draw, since mCurrPointIndex then equals the
				// number of kept entries.
				if (iCurIndex < gpsDataList.size() - 1) {
					if (iCurIndex < mCurrPointIndex) {
						onMarkerClick(gpsDataList.get(iCurIndex + 1).getMarkerG());
					}
				} else {
					T.showToast(DeviceTrack_Activity_G.this,getString(R.string.str_reach_the_end));
				}
			}
		});

	}
	
	/**
	 * 显示Menu菜单
	 */
	protected void showTrackPopupWindow(View view) {
		Calendar c = Calendar.getInstance();
		c.setTime(gpsLocationDate);
		// The popup opens on the shown day; Calendar.MONTH is zero-based, so January is passed as
		// 0.
		TrackPopupWindow menuWindow = new TrackPopupWindow(this,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		menuWindow.setOnTrackPopupWindowClickListener(this);
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onTrackClick(Date date) {
		// A null date leaves the shown day and track unchanged; ds2 is the day being replaced,
		// logged only for comparison.
		if(date!=null){
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			String ds1 = sdf.format(date);
			String ds2 = sdf.format(gpsLocationDate);
			Log.d(tag, "ds1:"+ds1);
			Log.d(tag, "ds2:"+ds2);
			textview_tipinfo.setText(ds1);
			gpsLocationDate = date;
			DoRequestDeviceGetGpsData(gpsLocationDate);
		}
	}
	
	
	/**
	 * Rebuilds gpsDataList from the server array and redraws the map. Rows with quality 0, or with
	 * a latitude or longitude that is blank or the string "0", are dropped, and their battery
	 * reading is copied to the most recently kept entry. A usable row is also dropped when its
	 * distance from the last kept entry exceeds 300 m for each second between their calcTime
	 * values; the walk may then skip to the nearest earlier row within that reach.
	 */
	private void loadGPSData(DeviceGetGpsDataEntity[] gpsData) {
		// no data: fall back to the watch's last known position
		if (gpsData == null) {
			gpsData = new DeviceGetGpsDataEntity[0];
		}
		if (gpsDataList != null) {
			Log.d("devlog", "loadGPSData Num:" + gpsDataList.size());

			gpsDataList.clear();
			String strElectricity = "";
			int electricity;
			int lastKeptPos = gpsData.length - 1;
			int prevalid = -1;
			for (int i = gpsData.length - 1; i >= 0; i--) {
				// Walks the array from last to first, so gpsDataList is built in reverse array
				// order; lastKeptPos starts at the last index, prevalid at none.
				electricity = gpsData[i].getElectricity();
				strElectricity += "," + electricity;
				if (gpsData[i].getGpsQuality() != 0
						&& !"0".equals(gpsData[i].getLatitude())
						&& !"0".equals(gpsData[i].getLongitude())
						&& !StringUtils.isBlank(gpsData[i].getLatitude())
						&& !StringUtils.isBlank(gpsData[i].getLongitude())) {

					// The first and last array entries are never distance-checked, because the
					// check reads neighbours on both sides (prevalid and i-1); nor is the first
					// fix kept, which has no kept fix before it.
					if (prevalid >= 0 && i > 0 && i < gpsData.length - 1) {
						 		
						double lat1 = Double.valueOf(gpsData[prevalid].getLatitude());
						double lon1 = Double.valueOf(gpsData[prevalid].getLongitude());

						double lat2 = Double.valueOf(gpsData[i].getLatitude());
						double lon2 = Double.valueOf(gpsData[i].getLongitude());
						
						
						// A blank neighbour coordinate counts as 0, like the dropped rows.
						double lat3 = StringUtils.isBlank(gpsData[i-1].getLatitude()) ? 0 : Double.valueOf(gpsData[i-1].getLatitude());
						double lon3 = StringUtils.isBlank(gpsData[i-1].getLongitude()) ? 0 : Double.valueOf(gpsData[i-1].getLongitude());

						int time1 = gpsData[prevalid].getCalcTime();
						int time2 = gpsData[i].getCalcTime();
						int time3 = gpsData[i-1].getCalcTime();

						// Only the gap between the last kept entry and this one feeds the
						// threshold below; absolute values make it independent of which of the two
						// is later.
						time1 = time1 - time2;
						time2 = time2 - time3;
						
						if (time1 < 0) {
							time1 = -time1;
						}
						if (time2 < 0) {
							time2 = -time2;
						}
						// Example: last kept entry at calcTime 1000, this one at 1010 and 5 km
						// away; 5000 m is more than 10 * 300 = 3000 m, so this row is dropped.
						if (getDistance(lat1, lon1, lat2, lon2) > time1*300) {
							
							int count = i-1;
							int k=0;
							boolean isExist = false;
							// Scans toward index 1 for the first fix back within reach of the last
							// kept one. When one is found, i moves back by k, and the loop's own
							// decrement then lands on it. A blank coordinate counts as 0, which
							// is never within reach.
							while (count>0) {
								double lat4 = StringUtils.isBlank(gpsData[count].getLatitude()) ? 0 : Double.valueOf(gpsData[count].getLatitude());
								double lon4 = StringUtils.isBlank(gpsData[count].getLongitude()) ? 0 : Double.valueOf(gpsData[count].getLongitude());
								
								if (getDistance(lat1, lon1, lat4, lon4)<time1*300) {
									isExist = true;
									break;
								}
								count--;
								k ++;
							}
							
							if (isExist) {
								// Example: i = 8 and the scan matches at count 5, so k is 2 and i
								// becomes 6; the loop's decrement visits 5 next, and rows 7 and 6
								// add neither positions nor battery readings.
								i = i-k;
							}
							// The dropped fix updates neither prevalid nor lastKeptPos, so the next
							// fixes are still measured against the last kept fix.
							continue;
						}
					}

					// A kept entry becomes the reference for later distance checks and the target
					// for the battery readings of later invalid rows.
					prevalid = i;
					lastKeptPos = i;

					gpsDataList.add(gpsData[i]);
					TcLog.d(tag, "gps data item:"+ i);
				} else {
					// Invalid rows visited after a kept entry overwrite its battery value in turn,
					// so it ends with the reading of the lowest-index invalid row before the next
					// kept one.
					gpsData[lastKeptPos].setElectricity(electricity);
				}

			}
			
			Log.d("devlog", "loadGPSData22 Num:" + gpsDataList.size());
			// Runs even when the list is empty, in which case the map centres on the watch's
			// stored position.
			setUpMapIfNeeded();
		}
	}

	
	/**
	 * Posts a request for one local calendar day of positions for this watch. The result goes to
	 * loadGPSData on success and on failure, so a failed load also clears the old track.
	 */
	private void DoRequestDeviceGetGpsData(Date date) {
		RequestParams params = new RequestParams();
		
		params.add("userid",PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchid", watchListEntity.getWatchId());
		params.add("token", "");
		
		// Example: for any time on a given day, start is 00:00:00 and end is 23:59:59 of that day
		// in the device time zone; milliseconds carried over from date drop out in the division by
		// 1000 below.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0); 
		calendar.set(Calendar.MINUTE, 0); 
		calendar.set(Calendar.SECOND, 0); 
		Date start =calendar.getTime(); 
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.SECOND, -1);
		Date end = calendar.getTime();
		if (date!=null) {
			params.add("bydate", "true");
		}else {
			params.add("bydate", "false");
		}
		
		// Sent as whole seconds since the epoch, the same unit setContent reads calcTime in.
		params.add("beginTime", ""+start.getTime()/1000);
		params.add("endTime", ""+end.getTime()/1000);
		
		
		TwitterRestClient.post(Constants
				.SERVER_ADDRESS
				+ "/device/getGpsData.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// The dialog opened here is closed in onFinish, which the handler runs
						// after both success and failure.
						startProgressDialog("");
					}
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, String responseString) {
						DeviceGetGpsDataEntity[] gpsData = null;
						// Only a 200 status with a non-blank body is decoded; a decode error
						// leaves gpsData null and shows the no-data message.
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							try {
								gpsData = JSON
										.decode(responseString,
												DeviceGetGpsDataEntity[].class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (gpsData == null)
								DeviceTrack_Activity_G.this.showToast(getString(R.string.str_hava_no_dev_data));
							else
								DeviceTrack_Activity_G.this.showToast(	getString(R.string.str_get_dev_data_succ));
						}else {
							DeviceTrack_Activity_G.this.showToast(	getString(R.string.str_get_dev_data_fail));
						}
						loadGPSData(gpsData);
					}
					
					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						TcLog.d(tag,
								"test onFailure"
										+ responseString);
						// as for a failed answer: told, and the previous day's track cleared
						DeviceTrack_Activity_G.this.showToast(getString(R.string.str_get_dev_data_fail));
						loadGPSData(null);
					}
					
					@Override
					public void onFinish() {
						DeviceTrack_Activity_G.this
								.stopProgressDialog(DeviceTrack_Activity_G.this);
					}
				});
	}
	
	
	/**
	 * Uses currentZoom so recentring keeps the user's zoom level; it does nothing until the map
	 * exists.
	 */
	public void LocationLatLng(LatLng location) {
		if (location != null && mMap != null) {
			LatLng latlng = new LatLng(location.latitude, location.longitude);
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng,currentZoom));
		}
	}
	
	
	protected void onPause() {
		Log.d(tag, "onPause");
		super.onPause();
	}

	
	protected void onResume() {
		super.onResume();
	}

	
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * Clearing first removes the old markers and polylines; addMarkersToMap then repopulates from
	 * gpsDataList.
	 */
	private void setUpMapIfNeeded() {
		if (mMap != null) {
			mMap.clear();
			Log.d(tag, "mMap.clear();");
			addMarkersToMap();
		}

	}

	/**
	 * Installs CustomInfoWindowAdapter and this activity as the click listeners, and applies
	 * mMapType, so mMapTypeBtn must already be bound.
	 */
	private void setUpMap() {
		mMap.getUiSettings().setZoomControlsEnabled(true);
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		mMap.setOnMarkerClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition pos) {
				// Follows the user's zoom; a zoom below 3 is stored as 15, so the next recentre
				// after zooming far out returns to 15.
				if (pos.zoom != currentZoom) {
					currentZoom = pos.zoom;
					if (currentZoom < 3)
						currentZoom = 15f;
					Log.d(tag, "currentZoom :" + currentZoom);
				}
			}
		});
		if(mMapType==0){
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mMapTypeBtn.setBackgroundResource(R.drawable.button_mapweixin);
		}else{
			mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			mMapTypeBtn.setBackgroundResource(R.drawable.button_mapnormal);
		}
		final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
						}
					});
		}
	}

	/**
	 * Records which kept points are on screen, prepares bounds when any is not, then draws every
	 * point in list order. Drawing needs between 2 and 10000 points; a single kept point gets no
	 * marker and leaves the camera where it is.
	 */
	private void addMarkersToMap() {
		if (gpsDataList != null && gpsDataList.size() > 0) {
			Log.d("devlog", "addMarkersToMap Num:" +gpsDataList.size());
			mTotalPoint = gpsDataList.size();
			mCurrPointIndex = 0;
			if(	latLngList != null)
				latLngList.clear();
			else
				latLngList = new ArrayList<LatLng>();
			if(booleanList != null)
				booleanList.clear();
			else
				booleanList = new ArrayList<Boolean>();
			
			// Visibility is tested against the region shown before any camera move in this pass.
			LatLngBounds curScreen = mMap.getProjection().getVisibleRegion().latLngBounds;
			for(int j=0; j< mTotalPoint;j++) {
				latLngList.add(gpsDataList.get(j).getConverterLatLonG()); 
				if(curScreen.contains(latLngList.get(j))){
					booleanList.add(true);
				}else{
					booleanList.add(false);
				}
			}
			if(booleanList.contains(false)){
				builder = new LatLngBounds.Builder();
				for (LatLng latlng : latLngList) {
					builder.include(latlng);
				}
			}

			if (mTotalPoint >= 2 && mTotalPoint <= 10000) {
				int i=0;
				// i and mCurrPointIndex advance together, so after the loop mCurrPointIndex equals
				// mTotalPoint.
				while (mCurrPointIndex < mTotalPoint) {
					drawPoint(i);
					mCurrPointIndex++;
					i++;
				}
			}
		} else {
			// With no kept entries the camera centres on the watch's stored position; a value that
			// cannot be parsed leaves that coordinate at 0.
			double lat=0,lon=0;
			try {
				 lat = Double.valueOf(watchListEntity.getLatitude());
				 lon = Double.valueOf(watchListEntity.getLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			LocationLatLng(new LatLng(lat,lon));

		}
	}

	/**
	 * Adds a marker for one kept entry, links it to the entry, extends the track by one segment
	 * and moves the camera. List index 0 gets the start icon and the last index the end icon;
	 * inner points get a small icon anchored at its centre.
	 */
	public void drawPoint(int index) {
		if (mMap != null) {
			DeviceGetGpsDataEntity obj = gpsDataList.get(index);
			LatLng curLatLng = obj.getConverterLatLonG(); 
			Marker marker ;
			if (index== 0) {// start point and end point
				MarkerOptions markerOptions = new MarkerOptions()
						.position(curLatLng)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_point_en));
				marker = mMap.addMarker(markerOptions);
			}else if (index== (gpsDataList.size() - 1)) {
				MarkerOptions markerOptions = new MarkerOptions()
						.position(curLatLng)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.end_point_en));
				marker = mMap.addMarker(markerOptions);
			} else {
				MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
						.position(curLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.violet_point));
				marker = mMap.addMarker(markerOptions);
			}

			obj.setMarkerG(marker);
			// Example: after points 0 and 1 the list holds [p0, p1]; drawing point 2 removes p0
			// and leaves [p1, p2]. Index 0 draws no segment, so a position left from an earlier
			// load is never joined to the new track.
			if (mLatLngPolylineList.size() < 2) {
				mLatLngPolylineList.add(curLatLng);
			} else {
				mLatLngPolylineList.remove(0);
				mLatLngPolylineList.add(curLatLng);
			}

			if (index != 0) {
				// 绘制线路轨迹
				PolylineOptions polylineOptions = new PolylineOptions().width(8)
						.color(0xaad33cff).addAll(mLatLngPolylineList);
				mMap.addPolyline(polylineOptions);
			}
			
			// The camera moves after every point: with any point off screen it fits all kept
			// points with 100 px padding, otherwise it centres on this point, so the last one
			// drawn ends centred.
			if(booleanList.contains(false)){
				LatLngBounds bounds = builder.build();
				int padding = 100; // offset from edges of the map in pixels
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
				mMap.moveCamera(cu);
			}else{
				LocationLatLng(curLatLng);
			}
			
		}
	}

	/**
	 * Shows a short toast and returns false while the map is unset; the three handlers below then
	 * do nothing.
	 */
	private boolean checkReady() {
		if (mMap == null) {
			Toast.makeText(this, "Map is not ready yet", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	public void onClearMap(View view) {
		if (!checkReady()) {
			return;
		}
		mMap.clear();
	}

	/**
	 * Redraws from the kept list without a new request.
	 */
	public void onResetMap(View view) {
		if (!checkReady()) {
			return;
		}
		mMap.clear();
		addMarkersToMap();
	}

	public void onToggleFlat(View view) {
		if (!checkReady()) {
			return;
		}

	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		Log.d("devlog", "onMarkerClick");
		for (int i = 0;gpsDataList != null && i < gpsDataList.size(); i++) {
			final DeviceGetGpsDataEntity obj = gpsDataList.get(i);
			if (obj != null && marker.equals(obj.getMarkerG())) {
				// setContent writes the address from the previous lookup; it is replaced only when
				// this lookup succeeds.
				viewHolder.setContent(obj);
				for (int j = 0;gpsDataList != null && j < gpsDataList.size(); j++) {
					DeviceGetGpsDataEntity other = gpsDataList.get(j);
					if (other != null && j != 0 && j != mTotalPoint - 1) {
						if( other.getMarkerG()!= null){
							other.getMarkerG()
							.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.violet_point));
						}
						
					}
				}

				if (i != 0 && i != mTotalPoint - 1) {
					obj.getMarkerG().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.violet_point_hilite));
				}
				// Set before the request, so the back and next buttons step from here even if the
				// lookup fails.
				iCurIndex = i;
				RequestParams params = new RequestParams();
				params.add("latlng",obj.getGoogleReverseString());
				params.add("sensor", "false");
				params.add("language", GeocodingLanUtils.GetLanFromLocale(this));
				TwitterRestClient.get("https://maps.googleapis.com/maps/api/geocode/json", "", "", params,
						new TextHttpResponseHandler() {
							
							@Override
							public void onStart() {
							}
							@Override
							public void onSuccess(int statusCode, Header[] headers, String responseString) {
								Log.d("devlog",
										"onMarkerClick onSuccess"
												+ responseString);
								if (StringUtils.isBlank(responseString)) {
									Log.d("devlog",
											"onMarkerClick onSuccess return 111");
								} else {
									// The address is cut out by text search, not JSON parsing: the
									// slice runs from just after the first formatted_address key
									// to the first occurrence of geometry.
									int start = responseString
											.indexOf("formatted_address\"");
									int end = responseString.indexOf("geometry");
									Log.d("devlog", "start:" + start);
									Log.d("devlog", "end:" + end);
									Log.d("devlog",
											"responseString.length():"
													+ responseString.length());
									if (start > responseString.length()
											|| start < 0) {
										Log.d("devlog",
												"onMarkerClick onSuccess return 222");
										return;
									}
									if (end > responseString.length() || end < 0) {
										Log.d("devlog",
												"onMarkerClick onSuccess return 333");
										return;
									}

									String address = responseString.substring(
											start
													+ "formatted_address\""
															.length(), end);
									if (address == null) {
										Log.d("devlog",
												"onMarkerClick onSuccess return 444");
										return;
									}
									// Example: for text such as formatted_address" : "1 Main St,
									// Town", followed by "geometry", the slice starts with : "1
									// Main St, Town". Dropping the first colon and quote, then
									// cutting at the last quote, the last comma and the last quote
									// again, leaves 1 Main St, Town with any leading spaces.
									address = address.replaceFirst(":", "")
											.replaceFirst("\"", "");

									int iEndPos = address.lastIndexOf("\"");
									address = address.substring(0, iEndPos);
									iEndPos = address.lastIndexOf(",");
									address = address.substring(0, iEndPos);
									iEndPos = address.lastIndexOf("\"");
									address = address.substring(0, iEndPos);

									viewHolder.address = address;
									textview_loc_address11.setText(address);
									// The default info window is closed because the panel now
									// shows the same entry.
									marker.hideInfoWindow();

									guiji_custom_info_layout.setVisibility(View.VISIBLE);
									
									LatLng curLatLng = obj.getConverterLatLonG();
									if (curLatLng != null) {
										LocationLatLng(curLatLng);
									} 
									
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								// A failed lookup only logs; the panel is made visible only on
								// success, so it stays as it was.
								TcLog.d(tag, "test onFailure"
										+ responseString);
								Log.d("devlog",
										"onMarkerClick onFailure"
												+ responseString);
							}

							@Override
							public void onFinish() {
							}
						});


				return false;
			}
		}
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Log.d("devlog", "onInfoWindowClick");
	}

	
	/**
	 * render inflates the custom layout into viewHolder's fields each time a window opens, but
	 * those views are not returned.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		@Override
		public View getInfoWindow(Marker marker) {
			return render(marker);
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		private View render(Marker marker) {
			if (viewHolder == null)
				viewHolder = new ViewHolder();
			View view = getLayoutInflater().inflate(
					R.layout.custom_text_view_google, null);
			viewHolder.textview_locsource1 = (TextView) view
					.findViewById(R.id.textview_locsource1);
			viewHolder.textview_locsource2 = (TextView) view
					.findViewById(R.id.textview_locsource2);
			viewHolder.textview_time = (TextView) view
					.findViewById(R.id.textview_loc_time);
			
			viewHolder.textview_address = (TextView) view
					.findViewById(R.id.textview_loc_address);
			viewHolder.textview_batterylevel1 = (TextView) view
					.findViewById(R.id.textview_batterylevel1);
			
			for (int i = 0;gpsDataList != null && i < gpsDataList.size(); i++) {
				DeviceGetGpsDataEntity obj = gpsDataList.get(i);
				if (obj != null && marker.equals(obj.getMarkerG())) {
					break;
				}
			}

			viewHolder.viewCache = view;

			// the default info window is used instead of the inflated view
			return null;
		}
	}

	/**
	 * Holds the last looked-up address, shared by onMarkerClick and setContent; setContent writes
	 * to the activity's panel views, not to this holder's own TextViews.
	 */
	final class ViewHolder {
		View viewCache = null;
		TextView textview_locsource1 = null;
		TextView textview_locsource2 = null;
		TextView pop_prelocation = null;
		TextView textview_time = null;
		TextView pop_nextlocation = null;
		TextView textview_address = null;
		TextView textview_batterylevel1 = null;
		String address="";

		public void setContent(DeviceGetGpsDataEntity  obj) {
			if (obj != null ) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				// calcTime is seconds since the epoch; widening it to long before multiplying by
				// 1000 keeps the millisecond value from overflowing int.
				long lcc_time = Long.valueOf(obj.getCalcTime());
				String strTime = sdf.format(new Date(lcc_time * 1000));
				 
				// Source label by quality code: 1 is GPS, 5 LBS+, 0 or 4 LBS, 2 or 3 WIFI; any
				// other code leaves the previous icon and label in place.
				if (obj.getGpsQuality() == 1) {
					textview_locsource11 .setBackgroundResource(R.drawable.icon_gps);
					 textview_locsource21.setText("GPS");
				} else if (obj.getGpsQuality() == 5) {// LBS+:5 LBS:0,4
					textview_locsource11.setBackgroundResource(R.drawable.icon_lbs);
					 textview_locsource21.setText("LBS+");
				} else if (obj.getGpsQuality() == 0|| obj.getGpsQuality() == 4) {
					textview_locsource11.setBackgroundResource(R.drawable.icon_lbs);
					 textview_locsource21.setText("LBS");
				} else if (obj.getGpsQuality() == 2|| obj.getGpsQuality() == 3) {
					 textview_locsource11.setBackgroundResource(R.drawable.icon_lbs);
					 textview_locsource21.setText("WIFI");
				}
				
				textview_loc_time11.setText(strTime);
				textview_loc_address11.setText(address);
				// Bands up to 5, 6 to 15, 16 to 30, 31 to 70 and 71 to 100 pick dianliang0 to
				// dianliang4; for example 42 selects dianliang3, and a value above 100 keeps the
				// previous background.
				int iElectricity = obj.getElectricity();
				if (iElectricity <= 5) {
					textview_batterylevel11
							.setBackgroundResource(R.drawable.dianliang0);
				} else if (iElectricity > 5 && iElectricity <= 15) {
					textview_batterylevel11
							.setBackgroundResource(R.drawable.dianliang1);
				} else if (iElectricity > 15 && iElectricity <= 30) {
					textview_batterylevel11
							.setBackgroundResource(R.drawable.dianliang2);
				} else if (iElectricity > 30 && iElectricity <= 70) {
					textview_batterylevel11
							.setBackgroundResource(R.drawable.dianliang3);
				} else if (iElectricity > 70 && iElectricity <= 100) {
					textview_batterylevel11
							.setBackgroundResource(R.drawable.dianliang4);
				}
			}
		}
	}

	/**
	 * Degrees to radians using LC_PI.
	 */
	double rad(double d) {
		return d * LC_PI / 180.0;
	}

	/**
	 * Great-circle distance in metres by the haversine formula on a sphere of radius 6378.137 km.
	 * Example: two points one degree of latitude apart on the same meridian give about 111,319 m.
	 */
	double getDistance(double lat1, double lng1,double lat2, double lng2) {
		double radLat1;
		double radLat2;
		double radLng1;
		double radLng2;
		double s;
		// A point exactly at 0,0 stands for no position; 1,000,000 m exceeds the 300 m-per-second
		// reach in loadGPSData for any gap of 3333 s or less.
		if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) {
			s = 1000000.0; // 使其脱点
		} else {
			radLat1 = rad(lat1);
			radLat2 = rad(lat2);
			radLng1 = rad(lng1);
			radLng2 = rad(lng2);
			double a = radLat1 - radLat2;
			double b = radLng1 - radLng2;
			s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
					+ Math.cos(radLat1) * Math.cos(radLat2)
					* Math.pow(Math.sin(b / 2), 2)));
			s = s * 6378.137; // EARTH_RADIUS;
			s = s * 1000;
		}

		return s;
	}
	
}
