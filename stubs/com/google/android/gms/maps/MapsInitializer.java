/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

	/**
	 * Does nothing here, unlike the SDK, which sets up its renderer.
	 */
	public static void initialize(Context c) {
	}
}
