/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private String snippet;
	private boolean draggable;

	public MarkerOptions position(LatLng p) {
		position = p;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor d) {
		icon = d;
		return this;
	}

	/**
	 * Ignored here; the SDK places the icon by this anchor.
	 */
	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions snippet(String s) {
		snippet = s;
		return this;
	}

	public MarkerOptions title(String s) {
		title = s;
		return this;
	}

	public MarkerOptions draggable(boolean b) {
		draggable = b;
		return this;
	}

	/** Called by GoogleMap.addMarker. */
	public Marker create(String id) {
		Marker m = new Marker(id);
		m.position = position;
		m.icon = icon;
		m.title = title;
		m.snippet = snippet;
		m.draggable = draggable;
		return m;
	}
}
