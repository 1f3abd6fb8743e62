/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resId;
	boolean recycled = false;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/** The drawable resource shown. */
	public int getResourceId() {
		return resId;
	}

	/**
	 * Only sets a flag. The SDK frees the bitmap.
	 */
	public void recycle() {
		recycled = true;
	}
}
