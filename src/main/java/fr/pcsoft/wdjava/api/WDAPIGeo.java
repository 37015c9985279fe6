/*
 * Reverse geocoding: a "latitude,longitude" text is split, parsed and passed to one Geocoder
 * shared by the whole application, and every address it returns is wrapped and appended to the
 * caller's collection. The result tells whether any address was found.
 */
package fr.pcsoft.wdjava.api;

import android.location.Address;
import android.location.Geocoder;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.geo.WDAdresse;

import java.io.IOException;
import java.util.List;

/**
 * Geolocation functions, on the device's Geocoder.
 */
public class WDAPIGeo {
	private static final int NB_ADRESSES_MAX = 10;
	private static Geocoder geocodeur = null;

	/**
	 * The application's geocoder (one for the whole application).
	 */
	public static Geocoder getGeocodeur() {
		// Built from the application context on first use, then reused by every later call.
		if (geocodeur == null) {
			geocodeur = new Geocoder(WDAppManager.getContext());
		}
		return geocodeur;
	}

	/**
	 * Appends to the array the addresses found at the position "latitude,longitude"; true when there is
	 * at least one.
	 */
	public static WDObjet geoRecupereAdresse(String position, WDObjet tableau) {
		IWDCollection adresses = tableau.checkType(IWDCollection.class);
		String[] parties = position.split(",");
		if (adresses == null || parties.length != 2) {
			WDErreurManager.signalerErreur("geoRecupereAdresse: " + position);
		}
		List<Address> trouvees;
		// Non-numeric text throws NumberFormatException, a subclass of IllegalArgumentException,
		// so it lands in this catch like geocoder I/O failures and yields false.
		try {
			trouvees = getGeocodeur().getFromLocation(Double.parseDouble(parties[0].trim()), Double.parseDouble(parties[1].trim()), NB_ADRESSES_MAX);
		} catch (IOException | IllegalArgumentException e) {
			WDErreurManager.reportError("geoRecupereAdresse: " + e.getMessage());
			return new WDBooleen(false);
		}
		// A null or empty list means no address, so the result is false.
		if (trouvees == null || trouvees.isEmpty()) {
			return new WDBooleen(false);
		}
		// Appends without clearing, so elements already in the array stay.
		for (Address a : trouvees) {
			adresses.appendElement(new WDAdresse(a));
		}
		return new WDBooleen(true);
	}
}
