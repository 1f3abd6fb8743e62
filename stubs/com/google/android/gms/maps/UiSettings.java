/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps;

public class UiSettings {

	boolean zoomControlsEnabled = true;

	public void setZoomControlsEnabled(boolean b) {
		zoomControlsEnabled = b;
	}
}
