package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.exception.WDException;

/**
 * Error of a geolocation function (position that cannot be read, itinerary that cannot be built...).
 */
public class GeoException extends WDException {
	/**
	 * Only the given message is carried; no cause is attached.
	 */
	public GeoException(String message) {
		super(message);
	}
}
