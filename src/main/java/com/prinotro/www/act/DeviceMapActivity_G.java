/*
 * Shows a watch's location fixes on a Google MapView and fills in the address of the current fix
 * from a geocoding request sent over HTTP. DeviceMapBase drives it: it calls createMapView during
 * its own onCreate, then calls showOnMap and lookUpAddress for each fix it shows. The activity's
 * lifecycle calls are passed on to the MapView, which needs them to work.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.prinotro.www.R;
import com.prinotro.www.bean.DeviceGetGpsDataEntity;

import constant.Constants;

/**
 * 谷歌地图上手表的位置; 地址用谷歌地理编码查
 */
public class DeviceMapActivity_G extends DeviceMapBase {

	/**
	 * The key is matched with its quotes, so a hit is the JSON key and not the same word inside a
	 * value.
	 */
	private static final String ADDRESS_KEY = "\"formatted_address\"";

	private MapView mMapView;
	private GoogleMap mMap;
	private Marker mMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mMapView is set only once super.onCreate has run createMapView, so this call must come
		// after it.
		mMapView.onCreate(savedInstanceState);
	}

	@Override
	protected View createMapView() {
		mMapView = new MapView(this);
		mMap = mMapView.getMap();
		return mMapView;
	}

	@Override
	protected void showOnMap(DeviceGetGpsDataEntity fix) {
		LatLng ll = fix.getConverterLatLonG();
		// One marker is created for the first fix and moved after that, so the map never holds
		// more than this one marker.
		if (mMarker == null) {
			mMarker = mMap.addMarker(new MarkerOptions().position(ll)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.violet_point_hilite)));
		} else {
			mMarker.setPosition(ll);
		}
		// The zoom is fixed at 17, and each fix that is shown recentres the camera on it.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 17f));
	}

	@Override
	protected void lookUpAddress(final DeviceGetGpsDataEntity fix) {
		RequestParams params = new RequestParams();
		params.add("latlng", fix.getLatitude() + "," + fix.getLongitude());
		params.add("sensor", "false");
		TwitterRestClient.get(Constants.googleapis, "", "", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// "formatted_address" : "ADDR",
				int start = responseString.indexOf(ADDRESS_KEY);
				// The answer is dropped if the user has moved to another fix while the request
				// ran, so a late reply can't overwrite the newer fix's address.
				if (start >= 0 && fixes.get(index) == fix) {
					// The start is one past the first quote after the colon that follows the key.
					// For "formatted_address" : "ADDR", it lands on A, and the next quote ends the
					// substring, giving ADDR.
					start = responseString.indexOf('"', responseString.indexOf(':', start + ADDRESS_KEY.length())) + 1;
					setAddress(responseString.substring(start, responseString.indexOf('"', start)));
				}
			}

			// Failures are ignored, so the address stays blank as show() left it.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity and destroyed before it, the reverse of the
		// order used on resume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
