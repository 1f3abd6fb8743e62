/*
 * Computes the great-circle distance between two points on a sphere of radius EARTH_RADIUS.
 */
package com.galverex.mytools.utils;

/**
 * 通用工具
 */
public class CommonUtils {

	private static final double EARTH_RADIUS = 6378137.0;	// 地球半径, 单位米

	/**
	 * 两点间的距离, 单位米 (经度在前, 纬度在后)
	 */
	public static double GetDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Uses the haversine formula. For two equator points one degree of longitude apart, s =
		// 2·asin(sin 0.5°) ≈ 0.017453 rad, which gives about 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
