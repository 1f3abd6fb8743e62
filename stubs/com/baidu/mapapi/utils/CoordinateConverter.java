/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import standin.Mercator;

/** Converts a WGS-84 (GPS) point into Baidu's BD-09 coordinates. */
public class CoordinateConverter {

	public enum CoordType {
		GPS
	}

	private LatLng source;

	/**
	 * Ignored: every point is converted as GPS.
	 */
	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng p) {
		source = p;
		return this;
	}

	public LatLng convert() {
		if (source == null) {
			return null;
		}
		double[] gcj = Mercator.wgs84ToGcj02(source.latitude, source.longitude);
		double[] bd = Mercator.gcj02ToBd09(gcj[0], gcj[1]);
		return new LatLng(bd[0], bd[1]);
	}
}
