/*
 * Latitude and longitude pair in degrees, read and written as ..Latitude and ..Longitude. Reads
 * return new WDReel values holding copies of the doubles, so changing them leaves the position
 * unchanged. Assigning another position copies both coordinates.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * A geographical position (..Latitude, ..Longitude, in degrees).
 */
public class WDGeoPosition extends WDObjet {
	/**
	 * Both coordinates start at 0,0 until set.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;

	public WDGeoPosition() {
	}

	public WDGeoPosition(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
		case PROP_LATITUDE:
			return new WDReel(latitude);
		case PROP_LONGITUDE:
			return new WDReel(longitude);
		default:
			return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_LATITUDE:
			// getDouble converts whatever value is assigned; the number is stored as given.
			latitude = valeur.getDouble();
			break;
		case PROP_LONGITUDE:
			longitude = valeur.getDouble();
			break;
		default:
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDGeoPosition position = valeur.checkType(WDGeoPosition.class);
		// Self-assignment is skipped; another position copies both coordinates, and any other
		// value goes to WDObjet.
		if (position == null) {
			super.setValeur(valeur);
		} else if (position != this) {
			latitude = position.latitude;
			longitude = position.longitude;
		}
	}

	@Override
	public String getNomType() {
		return "geoPosition";
	}
}
