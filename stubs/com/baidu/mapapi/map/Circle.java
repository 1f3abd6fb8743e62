/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {

	LatLng center;
	int radius;
	int fillColor;

	public void setFillColor(int c) {
		fillColor = c;
	}

	public void setCenter(LatLng p) {
		center = p;
	}

	public LatLng getCenter() {
		return center;
	}

	public void setRadius(int r) {
		radius = r;
	}

	public int getRadius() {
		return radius;
	}
}
