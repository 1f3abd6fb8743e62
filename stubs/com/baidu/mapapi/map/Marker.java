/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	LatLng position;
	BitmapDescriptor icon;
	boolean draggable;

	public void setIcon(BitmapDescriptor d) {
		icon = d;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setDraggable(boolean b) {
		draggable = b;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng p) {
		position = p;
	}
}
