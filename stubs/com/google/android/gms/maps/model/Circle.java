/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

public class Circle extends MapObject {

	LatLng center;
	double radius;
	int fillColor;

	public LatLng getCenter() {
		return center;
	}

	public void setCenter(LatLng p) {
		center = p;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double r) {
		radius = r;
	}

	public void setFillColor(int c) {
		fillColor = c;
	}
}
