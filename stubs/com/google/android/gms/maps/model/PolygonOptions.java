/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolygonOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	private int fillColor;

	public PolygonOptions add(LatLng... points) {
		this.points.addAll(Arrays.asList(points));
		return this;
	}

	/**
	 * Holes are dropped here, unlike the SDK.
	 */
	public PolygonOptions addHole(Iterable<LatLng> points) {
		return this;
	}

	public PolygonOptions strokeWidth(float w) {
		return this;
	}

	public PolygonOptions strokeColor(int c) {
		return this;
	}

	public PolygonOptions fillColor(int c) {
		fillColor = c;
		return this;
	}

	/** Called by GoogleMap.addPolygon. */
	public Polygon create() {
		Polygon p = new Polygon();
		p.points.addAll(points);
		p.fillColor = fillColor;
		return p;
	}
}
