/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

public class CircleOptions {

	private LatLng center;
	private double radius;
	private int fillColor;

	public CircleOptions center(LatLng p) {
		center = p;
		return this;
	}

	public CircleOptions radius(double r) {
		radius = r;
		return this;
	}

	/**
	 * Ignored here; the SDK strokes the circle with it.
	 */
	public CircleOptions strokeColor(int c) {
		return this;
	}

	public CircleOptions fillColor(int c) {
		fillColor = c;
		return this;
	}

	public CircleOptions strokeWidth(float w) {
		return this;
	}

	public CircleOptions zIndex(float z) {
		return this;
	}

	/** Called by GoogleMap.addCircle. */
	public Circle create() {
		Circle c = new Circle();
		c.center = center;
		c.radius = radius;
		c.fillColor = fillColor;
		return c;
	}
}
