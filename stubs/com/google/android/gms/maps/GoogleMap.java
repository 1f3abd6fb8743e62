/*
 * Stand-in for the Google Maps SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObject;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView or SupportMapFragment: holds the markers, circles, polygons and
 * polylines added to it and its camera, answers projections from them, and calls the app's
 * listeners when the camera moves or when a run taps or drags a marker through clickMarker /
 * dragMarker.
 */
public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	static final float MAX_ZOOM = 21f;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker m);

		View getInfoContents(Marker m);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition p);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker m);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker m);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker m);

		void onMarkerDrag(Marker m);

		void onMarkerDragEnd(Marker m);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	private final List<MapObject> markers = new ArrayList<MapObject>();
	private final List<MapObject> circles = new ArrayList<MapObject>();
	private final List<MapObject> polygons = new ArrayList<MapObject>();
	private final List<MapObject> polylines = new ArrayList<MapObject>();
	private final UiSettings uiSettings = new UiSettings();
	View view;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0, 0);
	private int nextMarkerId = 0;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMarkerDragListener markerDragListener;

	GoogleMap(View view) {
		this.view = view;
	}

	/**
	 * This stub ignores the map type; the real map switches its tiles.
	 */
	public void setMapType(int t) {
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	private int width() {
		return view != null ? view.getWidth() : 0;
	}

	private int height() {
		return view != null ? view.getHeight() : 0;
	}

	public void moveCamera(CameraUpdate u) {
		CameraPosition next = u.apply(camera, width(), height());
		camera = new CameraPosition(next.target, Math.max(getMinZoomLevel(), Math.min(MAX_ZOOM, next.zoom)),
				next.tilt, next.bearing);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	/**
	 * This stub jumps to the new camera at once; the real map animates the move over time.
	 */
	public void animateCamera(CameraUpdate u) {
		moveCamera(u);
	}

	public void clear() {
		markers.clear();
		circles.clear();
		polygons.clear();
		polylines.clear();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(camera, width(), height());
	}

	public Marker addMarker(MarkerOptions o) {
		Marker m = o.create("m" + nextMarkerId++);
		m.addTo(markers);
		return m;
	}

	public Polyline addPolyline(PolylineOptions o) {
		Polyline p = o.create();
		p.addTo(polylines);
		return p;
	}

	public Circle addCircle(CircleOptions o) {
		Circle c = o.create();
		c.addTo(circles);
		return c;
	}

	public Polygon addPolygon(PolygonOptions o) {
		Polygon p = o.create();
		p.addTo(polygons);
		return p;
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> copy(List<MapObject> list) {
		return new ArrayList<T>((List<T>) (List<?>) list);
	}

	public List<Marker> getMarkers() {
		return copy(markers);
	}

	public List<Circle> getCircles() {
		return copy(circles);
	}

	public List<Polyline> getPolylines() {
		return copy(polylines);
	}

	/**
	 * This stub always gives 21; the real map's maximum depends on where the camera is and on the
	 * map type.
	 */
	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return 2f;
	}

	/**
	 * This stub ignores the flag; the real map shows the location dot and its button.
	 */
	public void setMyLocationEnabled(boolean b) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter a) {
		infoWindowAdapter = a;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	/**
	 * This stub drops the listener, so an info window click never reaches the app.
	 */
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l) {
		cameraChangeListener = l;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener l) {
		markerDragListener = l;
	}

	/** A tap on a marker, as a user would make it: the app's listener, else its info window. */
	public boolean clickMarker(Marker m) {
		if (markerClickListener != null && markerClickListener.onMarkerClick(m)) {
			return true;
		}
		if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(m) == null) {
			infoWindowAdapter.getInfoContents(m);
		}
		// On a tap no listener consumed, the real map also moves the camera to the marker; this
		// stub leaves the camera where it is.
		return false;
	}

	/** A drag of a draggable marker to a new point, as a user would make it. */
	public void dragMarker(Marker m, LatLng to) {
		if (!m.isDraggable()) {
			return;
		}
		if (markerDragListener != null) {
			markerDragListener.onMarkerDragStart(m);
		}
		m.setPosition(to);
		if (markerDragListener != null) {
			markerDragListener.onMarkerDrag(m);
			markerDragListener.onMarkerDragEnd(m);
		}
	}
}
