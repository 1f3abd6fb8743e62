/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {

	private LatLng center;
	private int radius;
	private int fillColor;

	public CircleOptions center(LatLng p) {
		center = p;
		return this;
	}

	public CircleOptions radius(int r) {
		radius = r;
		return this;
	}

	/**
	 * Ignored here; Baidu's CircleOptions keeps the stroke.
	 */
	public CircleOptions stroke(Stroke s) {
		return this;
	}

	public CircleOptions fillColor(int c) {
		fillColor = c;
		return this;
	}

	public CircleOptions zIndex(int z) {
		return this;
	}

	@Override
	Overlay create() {
		Circle c = new Circle();
		c.center = center;
		c.radius = radius;
		c.fillColor = fillColor;
		return c;
	}
}
