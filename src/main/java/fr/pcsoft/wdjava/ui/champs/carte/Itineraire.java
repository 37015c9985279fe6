package fr.pcsoft.wdjava.ui.champs.carte;

/**
 * An itinerary shown on a map field; the field keeps it under the identifier ajouterItineraire returned.
 */
public interface Itineraire {
}
