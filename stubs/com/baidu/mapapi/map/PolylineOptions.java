/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

	private List<LatLng> points = new ArrayList<LatLng>();

	/**
	 * Ignored here, as is color.
	 */
	public PolylineOptions width(int w) {
		return this;
	}

	public PolylineOptions color(int c) {
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	@Override
	Overlay create() {
		Polyline p = new Polyline();
		p.setPoints(points);
		return p;
	}
}
