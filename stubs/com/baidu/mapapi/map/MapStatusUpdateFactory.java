/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import standin.Mercator;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(final LatLng p) {
		return newMapStatus(new MapStatus(p, -1));
	}

	public static MapStatusUpdate newLatLngZoom(final LatLng p, final float zoom) {
		return newMapStatus(new MapStatus(p, zoom));
	}

	public static MapStatusUpdate zoomTo(final float zoom) {
		return newMapStatus(new MapStatus(null, zoom));
	}

	public static MapStatusUpdate newMapStatus(final MapStatus s) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				return new MapStatus(s.target != null ? s.target : current.target, s.zoom >= 0 ? s.zoom : current.zoom);
			}
		};
	}

	public static MapStatusUpdate newLatLngBounds(final LatLngBounds b, final int width, final int height) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int w, int h) {
				LatLng center = new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
						(b.northeast.longitude + b.southwest.longitude) / 2);
				float zoom = Mercator.zoomToFit(b.southwest.latitude, b.southwest.longitude, b.northeast.latitude,
						b.northeast.longitude, width, height, 0, BaiduMap.MAX_ZOOM);
				return new MapStatus(center, zoom);
			}
		};
	}
}
