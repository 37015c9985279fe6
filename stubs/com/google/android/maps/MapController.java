// Stand-in for the device's old map library (com.google.android.maps): moves and zooms its MapView.
// There is no animation: animateTo moves at once and then runs its runnable on the view's thread.
package com.google.android.maps;

import android.graphics.Point;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.setCentre(point);
	}

	public int setZoom(int zoom) {
		return mapView.setNiveauZoom(zoom);
	}

	// Zooms in by one level keeping the point under (x, y) where it is.
	public boolean zoomInFixing(int x, int y) {
		GeoPoint fixe = mapView.getProjection().fromPixels(x, y);
		int avant = mapView.getZoomLevel();
		if (setZoom(avant + 1) == avant) {
			return false;
		}
		Point p = mapView.getProjection().toPixels(fixe, null);
		GeoPoint centre = mapView.getProjection().fromPixels(mapView.getWidth() / 2 + p.x - x, mapView.getHeight() / 2 + p.y - y);
		mapView.setCentre(centre);
		return true;
	}

	public void animateTo(GeoPoint point) {
		animateTo(point, null);
	}

	public void animateTo(GeoPoint point, Runnable fin) {
		mapView.setCentre(point);
		if (fin != null) {
			mapView.post(fin);
		}
	}
}
