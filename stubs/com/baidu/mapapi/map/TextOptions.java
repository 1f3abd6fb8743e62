/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {

	private LatLng position;
	private String text;

	public TextOptions position(LatLng p) {
		position = p;
		return this;
	}

	/**
	 * The style setters do nothing here.
	 */
	public TextOptions bgColor(int c) {
		return this;
	}

	public TextOptions fontSize(int s) {
		return this;
	}

	public TextOptions fontColor(int c) {
		return this;
	}

	public TextOptions align(int h, int v) {
		return this;
	}

	public TextOptions text(String s) {
		text = s;
		return this;
	}

	@Override
	Overlay create() {
		Text t = new Text();
		t.position = position;
		t.text = text;
		return t;
	}
}
