/*
 * Stand-in for the Baidu geocoding SDK (a service that can't be had here): a reverse geocode
 * answers, on the main thread, with the text of the coordinates it was given.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import standin.Mercator;

public class GeoCoder {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
		listener = l;
	}

	public void reverseGeoCode(ReverseGeoCodeOption o) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = o.location;
		result.address = Mercator.describe(o.location.latitude, o.location.longitude);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
