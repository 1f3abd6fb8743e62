/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
