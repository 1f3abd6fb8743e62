/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

/** A change of the map status, applied by BaiduMap.setMapStatus / animateMapStatus. */
public abstract class MapStatusUpdate {

	abstract MapStatus apply(MapStatus current, int width, int height);
}
