/*
 * Stand-in for the Baidu geocoding SDK (a service that can't be had here): a reverse geocode
 * answers, on the main thread, with the text of the coordinates it was given.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
