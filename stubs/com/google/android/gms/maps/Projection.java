/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import standin.Mercator;

/** Screen pixels of the map view and points, from the camera (Web Mercator). */
public class Projection {

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public LatLng fromScreenLocation(Point p) {
		// Tilt and bearing are ignored here; the SDK's projection follows both.
		double[] ll = Mercator.fromScreen(p.x, p.y, camera.target.latitude, camera.target.longitude, camera.zoom,
				width, height);
		return new LatLng(ll[0], ll[1]);
	}

	public Point toScreenLocation(LatLng p) {
		int[] xy = Mercator.toScreen(p.latitude, p.longitude, camera.target.latitude, camera.target.longitude,
				camera.zoom, width, height);
		return new Point(xy[0], xy[1]);
	}

	public VisibleRegion getVisibleRegion() {
		LatLng sw = fromScreenLocation(new Point(0, height));
		LatLng ne = fromScreenLocation(new Point(width, 0));
		return new VisibleRegion(new LatLngBounds(sw, ne));
	}
}
