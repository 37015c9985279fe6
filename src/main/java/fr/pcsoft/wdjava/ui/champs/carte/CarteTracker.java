package fr.pcsoft.wdjava.ui.champs.carte;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.maps.GeoPoint;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Follows the GPS fixes and centres the map field on each of them (unless the program is moving the map).
 */
class CarteTracker extends Tracker implements LocationListener {
	private WDChampCarte champ;
	private final String fournisseur;

	/**
	 * @param fournisseur the location provider to follow, null for the GPS
	 */
	CarteTracker(WDChampCarte champ, String fournisseur) {
		this.champ = champ;
		this.fournisseur = fournisseur != null ? fournisseur : LocationManager.GPS_PROVIDER;
	}

	private static LocationManager getLocationManager() {
		return (LocationManager) WDAppManager.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected boolean onDemarrer() {
		LocationManager lm = getLocationManager();
		try {
			lm.requestLocationUpdates(fournisseur, 0L, 0f, this, Looper.getMainLooper());
		} catch (RuntimeException e) {
			DebugLog.error("GPS", e);
			return false;
		}
		Location derniere = lm.getLastKnownLocation(fournisseur);
		if (derniere != null) {
			onLocationChanged(derniere);
		}
		return true;
	}

	@Override
	protected void onArreter() {
		getLocationManager().removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (champ == null || champ.mapView == null || (champ.gestureHelper != null && champ.gestureHelper.isDeplacementEnCours())) {
			return;
		}
		champ.mapView.getController().animateTo(new GeoPoint((int) Math.round(location.getLatitude() * 1e6), (int) Math.round(location.getLongitude() * 1e6)));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
