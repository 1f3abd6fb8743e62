/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

public class Marker extends MapObject {

	private final String id;
	LatLng position;
	BitmapDescriptor icon;
	String title;
	String snippet;
	boolean draggable;

	Marker(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng p) {
		position = p;
	}

	/**
	 * Does nothing here; the SDK opens the marker's info window.
	 */
	public void showInfoWindow() {
	}

	public void hideInfoWindow() {
	}

	public void setIcon(BitmapDescriptor d) {
		icon = d;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setTitle(String s) {
		title = s;
	}

	public String getTitle() {
		return title;
	}

	public void setDraggable(boolean b) {
		draggable = b;
	}

	public boolean isDraggable() {
		return draggable;
	}
}
