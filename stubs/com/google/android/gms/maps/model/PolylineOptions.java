/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();

	/**
	 * Width, color and geodesic are ignored here; the SDK draws with them.
	 */
	public PolylineOptions width(float w) {
		return this;
	}

	public PolylineOptions color(int c) {
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng p : points) {
			this.points.add(p);
		}
		return this;
	}

	public PolylineOptions add(LatLng... points) {
		this.points.addAll(Arrays.asList(points));
		return this;
	}

	public PolylineOptions geodesic(boolean b) {
		return this;
	}

	/** Called by GoogleMap.addPolyline. */
	public Polyline create() {
		Polyline p = new Polyline();
		p.setPoints(points);
		return p;
	}
}
