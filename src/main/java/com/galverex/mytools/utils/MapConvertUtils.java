/*
 * Converts GPS coordinates to Baidu's system with the map library's converter, and converts back
 * by repeating the forward conversion. Both methods take latitude first and return latitude first.
 */
package com.galverex.mytools.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 坐标转换: WGS-84 (手表GPS) 与百度 BD-09, 结果为 {纬度, 经度}
 */
public class MapConvertUtils {

	public static double[] wgs84ToBd09(double lat, double lng) {
		LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng))
				.convert();
		return new double[] { bd.latitude, bd.longitude };
	}

	/**
	 * 反向转换没有公式, 用正向转换逐步逼近
	 */
	public static double[] bd09ToWgs84(double lat, double lng) {
		double wgsLat = lat;
		double wgsLng = lng;
		// Each round converts the current guess forward and subtracts the overshoot. If the
		// forward shift were a constant d, the first round would remove exactly d. The loop always
		// runs ten rounds and has no convergence test.
		for (int i = 0; i < 10; i++) {
			double[] bd = wgs84ToBd09(wgsLat, wgsLng);
			wgsLat -= bd[0] - lat;
			wgsLng -= bd[1] - lng;
		}
		return new double[] { wgsLat, wgsLng };
	}
}
