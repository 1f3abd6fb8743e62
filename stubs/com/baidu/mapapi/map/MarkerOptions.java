/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private boolean draggable;

	public MarkerOptions position(LatLng p) {
		position = p;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor d) {
		icon = d;
		return this;
	}

	/**
	 * Ignored here; Baidu's MarkerOptions keeps the anchor.
	 */
	public MarkerOptions anchor(float x, float y) {
		return this;
	}

	public MarkerOptions draggable(boolean b) {
		draggable = b;
		return this;
	}

	@Override
	Overlay create() {
		Marker m = new Marker();
		m.position = position;
		m.icon = icon;
		m.draggable = draggable;
		return m;
	}
}
