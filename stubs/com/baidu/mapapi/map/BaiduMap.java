/*
 * Stand-in for the Baidu map SDK (a renderer that can't be had here): keeps what the app gives it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: holds the overlays added to it and its status (centre, zoom), answers
 * projections from them, and calls the app's listeners when the status changes or when a run
 * taps or drags a marker through clickMarker / dragMarker.
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	static final float MAX_ZOOM = 21f;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus s);

		void onMapStatusChange(MapStatus s);

		void onMapStatusChangeFinish(MapStatus s);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker m);

		void onMarkerDragEnd(Marker m);

		void onMarkerDragStart(Marker m);
	}

	final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapView view;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private float maxZoom = MAX_ZOOM;
	private float minZoom = 3f;
	private OnMarkerClickListener markerClickListener;
	private OnMapLoadedCallback mapLoadedCallback;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerDragListener markerDragListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/**
	 * Ignored: the map type is not kept.
	 */
	public void setMapType(int type) {
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate u) {
		MapStatus next = u.apply(status, view.getWidth(), view.getHeight());
		status = new MapStatus(next.target, Math.max(minZoom, Math.min(maxZoom, next.zoom)));
		if (statusChangeListener != null) {
			// All three calls come at once with the final status. The SDK reports these as the map
			// moves.
			statusChangeListener.onMapStatusChangeStart(status);
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	/**
	 * Applied at once, unlike the SDK, which animates.
	 */
	public void animateMapStatus(MapStatusUpdate u) {
		setMapStatus(u);
	}

	public void setBuildingsEnabled(boolean b) {
	}

	public void setMyLocationEnabled(boolean b) {
	}

	/**
	 * Ignored: the location dot is not kept.
	 */
	public void setMyLocationData(MyLocationData d) {
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	/** What the map shows now, in the order it was added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void clear() {
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			o.remove();
		}
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback l) {
		mapLoadedCallback = l;
		if (l != null) {
			view.post(new Runnable() {
				@Override
				public void run() {
					if (mapLoadedCallback != null) {
						mapLoadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusChangeListener = l;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener l) {
		markerDragListener = l;
	}

	/** A tap on a marker, as a user would make it. */
	public boolean clickMarker(Marker m) {
		return markerClickListener != null && markerClickListener.onMarkerClick(m);
	}

	/** A drag of a draggable marker to a new point, as a user would make it. */
	public void dragMarker(Marker m, LatLng to) {
		if (!m.draggable) {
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
