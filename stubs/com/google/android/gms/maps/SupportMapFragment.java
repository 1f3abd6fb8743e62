/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment whose view is a plain MapView stand-in. */
public class SupportMapFragment extends Fragment {

	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext());
		return mapView;
	}

	/** Null until the fragment's view exists, as with the SDK. */
	public GoogleMap getMap() {
		return mapView != null ? mapView.getMap() : null;
	}
}
