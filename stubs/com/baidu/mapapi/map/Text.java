/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {

	LatLng position;
	String text;

	public void setPosition(LatLng p) {
		position = p;
	}

	public void setText(String s) {
		text = s;
	}

	public String getText() {
		return text;
	}
}
