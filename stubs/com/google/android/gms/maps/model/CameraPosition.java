/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

public class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		// No null-target or 0 to 90 tilt check here, unlike the SDK.
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	public static class Builder {
		private LatLng target;
		private float zoom;
		private float tilt;
		private float bearing;

		public Builder target(LatLng p) {
			target = p;
			return this;
		}

		public Builder zoom(float z) {
			zoom = z;
			return this;
		}

		public Builder bearing(float b) {
			bearing = b;
			return this;
		}

		public Builder tilt(float t) {
			tilt = t;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom, tilt, bearing);
		}
	}
}
