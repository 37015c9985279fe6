package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.geo.map.WDMarqueur;

import java.util.List;

/**
 * Keeps and shows a map field's markers.
 */
interface MarqueurManager {
	void ajouterMarqueur(WDMarqueur marqueur);

	List<WDMarqueur> getMarqueurs();

	void supprimerTout();
}
