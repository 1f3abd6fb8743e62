/*
 * Stand-in for Google Play services (a device service that can't be had here).
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	/** The stand-in is always there. */
	public static int isGooglePlayServicesAvailable(Context c) {
		return ConnectionResult.SUCCESS;
	}
}
