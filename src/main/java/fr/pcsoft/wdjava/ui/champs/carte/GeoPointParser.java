package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.maps.GeoPoint;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.GeoConversion;

import java.io.IOException;
import java.util.List;

/**
 * Reads a map point from a position, a "latitude,longitude" string or (with a geocoder) an address.
 */
class GeoPointParser {
	private final Geocoder geocodeur;

	/**
	 * @param geocodeur geocoder for addresses; null when only positions are accepted
	 */
	GeoPointParser(Geocoder geocodeur) {
		this.geocodeur = geocodeur;
	}

	GeoPoint parse(WDObjet valeur) throws GeoException {
		WDGeoPosition position = valeur.checkType(WDGeoPosition.class);
		return position != null ? GeoConversion.versGeoPoint(position) : parse(valeur.getString());
	}

	GeoPoint parse(String texte) throws GeoException {
		String[] parties = texte.split(",");
		if (parties.length == 2) {
			try {
				return GeoConversion.versGeoPoint(new WDGeoPosition(Double.parseDouble(parties[0].trim()), Double.parseDouble(parties[1].trim())));
			} catch (NumberFormatException e) {
				// an address
			}
		}
		if (geocodeur != null) {
			try {
				List<Address> adresses = geocodeur.getFromLocationName(texte, 1);
				if (adresses != null && !adresses.isEmpty()) {
					return GeoConversion.versGeoPoint(new WDGeoPosition(adresses.get(0).getLatitude(), adresses.get(0).getLongitude()));
				}
			} catch (IOException e) {
				throw new GeoException(e.getMessage());
			}
		}
		throw new GeoException("Invalid position: " + texte);
	}
}
