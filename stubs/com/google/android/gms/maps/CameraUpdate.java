/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of the camera, applied by GoogleMap.moveCamera / animateCamera. */
public abstract class CameraUpdate {

	abstract CameraPosition apply(CameraPosition current, int width, int height);
}
