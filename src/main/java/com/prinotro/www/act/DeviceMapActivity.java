/*
 * Shows a watch's fix on a Baidu map by overriding DeviceMapBase's hooks. createMapView supplies
 * the map. showOnMap moves a single marker. lookUpAddress starts a reverse geocode, and its result
 * comes back through the listener into setAddress. A static instance exposes the open screen to
 * other code.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prinotro.www.R;
import com.prinotro.www.bean.DeviceGetGpsDataEntity;

/**
 * 百度地图上手表的位置
 */
public class DeviceMapActivity extends DeviceMapBase {

	private static DeviceMapActivity instance = null;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Marker mMarker;
	private GeoCoder mSearch;

	/** 正在定位中的界面, 没有打开时为 null */
	public static DeviceMapActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// instance and mSearch are set before super.onCreate, so any hook the base class runs from
		// its own onCreate finds them ready.
		instance = this;
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult r) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult r) {
				// A failed lookup does not call setAddress, so the address already shown stays.
				if (r != null && r.error == SearchResult.ERRORNO.NO_ERROR) {
					setAddress(r.getAddress());
				}
			}
		});
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View createMapView() {
		mMapView = new MapView(this);
		mBaiduMap = mMapView.getMap();
		return mMapView;
	}

	@Override
	protected void showOnMap(DeviceGetGpsDataEntity fix) {
		LatLng ll = fix.getConverterLatLon();
		if (mMarker == null) {
			// The marker is created on the first fix and moved after that, so only one marker
			// exists.
			mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(ll)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.violet_point_hilite)));
		} else {
			mMarker.setPosition(ll);
		}
		// Recentres the map at zoom 17 on every fix.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 17f));
	}

	@Override
	protected void lookUpAddress(DeviceGetGpsDataEntity fix) {
		// Asynchronous; the address arrives later in the listener set in onCreate.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(fix.getConverterLatLon()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView gets resume and pause calls that follow the activity's own.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points here, since a newer screen may already have replaced
		// it.
		if (instance == this) {
			instance = null;
		}
		// The geocoder and the map view are released before super.onDestroy.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
