/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import standin.Mercator;

/** Screen pixels of the map view and points, from the map's centre and zoom (Web Mercator). */
public class Projection {

	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng p) {
		int[] xy = Mercator.toScreen(p.latitude, p.longitude, status.target.latitude, status.target.longitude,
				status.zoom, width, height);
		return new Point(xy[0], xy[1]);
	}

	public LatLng fromScreenLocation(Point p) {
		double[] ll = Mercator.fromScreen(p.x, p.y, status.target.latitude, status.target.longitude, status.zoom,
				width, height);
		return new LatLng(ll[0], ll[1]);
	}
}
