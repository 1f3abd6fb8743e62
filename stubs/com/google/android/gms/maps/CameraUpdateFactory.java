/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import standin.Mercator;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(final LatLng p, final float zoom) {
		return newCameraPosition(new CameraPosition(p, zoom, 0, 0));
	}

	public static CameraUpdate newCameraPosition(final CameraPosition p) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return p;
			}
		};
	}

	/**
	 * The real SDK throws while the map view has not yet been laid out; this stub computes the fit
	 * even from a zero width or height.
	 */
	public static CameraUpdate newLatLngBounds(final LatLngBounds b, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				LatLng center = new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
						(b.northeast.longitude + b.southwest.longitude) / 2);
				float zoom = Mercator.zoomToFit(b.southwest.latitude, b.southwest.longitude, b.northeast.latitude,
						b.northeast.longitude, width, height, padding, GoogleMap.MAX_ZOOM);
				return new CameraPosition(center, zoom, 0, 0);
			}
		};
	}
}
