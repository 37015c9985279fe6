/*
 * Converts between degree positions and GeoPoint's integer millionths of a degree.
 */
package fr.pcsoft.wdjava.geo.map;

import com.google.android.maps.GeoPoint;

import fr.pcsoft.wdjava.geo.WDGeoPosition;

/**
 * Conversions between positions and map points (millionths of a degree).
 */
public class GeoConversion {
	public static GeoPoint versGeoPoint(WDGeoPosition position) {
		// Rounds to the nearest unit: latitude 48.8566 gives 48856600, and the reverse division
		// gives 48.8566 back.
		return new GeoPoint((int) Math.round(position.getLatitude() * 1e6), (int) Math.round(position.getLongitude() * 1e6));
	}

	public static WDGeoPosition versGeoPosition(GeoPoint point) {
		return new WDGeoPosition(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
	}
}
