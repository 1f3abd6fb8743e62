/*
 * Stand-in for the Baidu geocoding SDK (a service that can't be had here): a reverse geocode
 * answers, on the main thread, with the text of the coordinates it was given.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult r);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult r);
}
