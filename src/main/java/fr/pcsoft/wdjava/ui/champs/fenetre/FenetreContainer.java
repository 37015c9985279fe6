package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Fenêtre vue comme conteneur de champs parcourus dans l'ordre de navigation.
 */
public interface FenetreContainer
{
	/**
	 * In WDFenetre, the search wraps around the fields and returns null when none is navigable.
	 */
	Champ getChampNavigablePrecedent();

	Champ getChampNavigableSuivant();
}
