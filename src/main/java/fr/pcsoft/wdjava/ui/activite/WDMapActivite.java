package fr.pcsoft.wdjava.ui.activite;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

/**
 * Activity able to host a map field: it keeps the one MapView its map fields share.
 */
public abstract class WDMapActivite extends MapActivity {
	private MapView mapView = null;

	public MapView getMapView() {
		return mapView;
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	protected boolean isRouteDisplayed() {
		// This activity displays no route information.
		return false;
	}
}
