/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends MapObject {

	List<LatLng> points = new ArrayList<LatLng>();
	int fillColor;

	public void setFillColor(int c) {
		fillColor = c;
	}
}
