/*
 * Stand-in for Google Play services location (a device service): the phone's position comes
 * from Android's LocationManager, which the host lets a run set.
 */
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long interval = 0;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long ms) {
		interval = ms;
		return this;
	}

	public LocationRequest setFastestInterval(long ms) {
		// Ignored here, unlike Play services.
		return this;
	}

	public LocationRequest setPriority(int p) {
		return this;
	}
}
