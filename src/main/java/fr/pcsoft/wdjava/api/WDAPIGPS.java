package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * GPS functions, on the device's LocationManager and its GPS provider.
 */
public class WDAPIGPS {
	/** The GPS can work. */
	public static final int GPS_ACTIF = 1;
	/** The GPS is turned off. */
	public static final int GPS_DESACTIVE = 2;
	/** The device has no GPS. */
	public static final int GPS_ABSENT = 3;

	/**
	 * Holds at most one state listener. gpsEtat(procedure) replaces it and gpsInitParametre
	 * removes it.
	 */
	private static EcouteurEtat ecouteurEtat = null;

	private static LocationManager getLocationManager() {
		return (LocationManager) WDAppManager.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	private static int getEtat() {
		LocationManager lm = getLocationManager();
		// Absent means no LocationManager, or no GPS provider among all providers, enabled or not.
		if (lm == null || !lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			return GPS_ABSENT;
		}
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? GPS_ACTIF : GPS_DESACTIVE;
	}

	/**
	 * (Re)initialises the GPS: the state procedure is forgotten. The GPS provider serves whatever location
	 * method is asked.
	 */
	public static void gpsInitParametre(int methode) {
		if (ecouteurEtat != null) {
			// Updates are stopped before the reference is dropped; otherwise the old listener
			// would keep running its procedure.
			getLocationManager().removeUpdates(ecouteurEtat);
			ecouteurEtat = null;
		}
	}

	/**
	 * State of the GPS: 1 when it can work, 2 when it is turned off, 3 when the device has none.
	 */
	public static WDObjet gpsEtat() {
		return new WDEntier(getEtat());
	}

	/**
	 * Names the procedure ("WINDOW.PROCEDURE") run with the new state each time the GPS state changes.
	 */
	public static void gpsEtat(WDObjet procedure) {
		LocationManager lm = getLocationManager();
		// The previous listener is always removed first, so an empty name only unregisters.
		if (ecouteurEtat != null) {
			lm.removeUpdates(ecouteurEtat);
			ecouteurEtat = null;
		}
		String nom = procedure.getString();
		if (nom.isEmpty() || !lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			return;
		}
		ecouteurEtat = new EcouteurEtat(nom);
		// The listener only hears provider on/off changes while it is registered for updates. 0 ms
		// and 0 m set no minimum interval. Callbacks run on the main thread.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, ecouteurEtat, Looper.getMainLooper());
	}

	/**
	 * The device's last known position (the GPS's, else any provider's); an error is reported and
	 * the position (0, 0) given when there is none.
	 */
	public static WDObjet gpsRecuperePosition() {
		LocationManager lm = getLocationManager();
		// A GPS fix is preferred even when another provider's fix is newer.
		Location position = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (position == null) {
			for (String fournisseur : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(fournisseur);
				// Among enabled providers, the fix with the largest getTime wins.
				if (l != null && (position == null || l.getTime() > position.getTime())) {
					position = l;
				}
			}
		}
		if (position == null) {
			// The error is reported rather than thrown, so callers still get a (0, 0) position.
			WDErreurManager.reportError("No GPS position is known.");
			return new WDGeoPosition();
		}
		return new WDGeoPosition(position.getLatitude(), position.getLongitude());
	}

	// Runs the state procedure when the GPS is turned on or off
	private static class EcouteurEtat implements LocationListener {
		private final String procedure;

		EcouteurEtat(String procedure) {
			this.procedure = procedure;
		}

		@Override
		public void onProviderEnabled(String fournisseur) {
			WDFenetre.appelerProcedure(procedure, new WDEntier(GPS_ACTIF));
		}

		@Override
		public void onProviderDisabled(String fournisseur) {
			WDFenetre.appelerProcedure(procedure, new WDEntier(GPS_DESACTIVE));
		}

		/**
		 * Positions are ignored; only enabling and disabling matter here.
		 */
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String fournisseur, int statut, Bundle extras) {
		}
	}
}
