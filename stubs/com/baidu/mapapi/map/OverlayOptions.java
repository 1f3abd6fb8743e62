/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

/** What BaiduMap.addOverlay is given. */
public abstract class OverlayOptions {

	abstract Overlay create();
}
