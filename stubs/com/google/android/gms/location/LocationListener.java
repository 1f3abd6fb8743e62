/*
 * Stand-in for Google Play services location (a device service): the phone's position comes
 * from Android's LocationManager, which the host lets a run set.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
