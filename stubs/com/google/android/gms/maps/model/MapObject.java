/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** What GoogleMap keeps for each thing added to it (not an SDK type). */
public abstract class MapObject {

	List<? extends MapObject> owner;

	public void remove() {
		if (owner != null) {
			owner.remove(this);
			owner = null;
		}
	}

	/** Called by GoogleMap when it adds the object to one of its lists. */
	public void addTo(List<MapObject> list) {
		owner = list;
		list.add(this);
	}
}
