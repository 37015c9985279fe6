package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteBase;

/**
 * Map field functions.
 */
public class WDAPICarte {
	/**
	 * An object that is not a map field is reported through WDErreurManager.
	 */
	private static WDChampCarteBase getChampCarte(WDObjet champ) {
		WDChampCarteBase carte = champ.checkType(WDChampCarteBase.class);
		if (carte == null) {
			WDErreurManager.signalerErreur("Not a map field: " + champ.getNomType());
		}
		return carte;
	}

	/**
	 * Makes the map follow the device's movement; true when it follows it.
	 */
	public static WDObjet carteSuitDeplacement(WDObjet champ) {
		// The value returned by suitDeplacement(true) is the result, not a fixed true.
		return new WDBooleen(getChampCarte(champ).suitDeplacement(true));
	}

	/**
	 * Removes every marker and itinerary of the map.
	 */
	public static void carteSupprimeTout(WDObjet champ) {
		getChampCarte(champ).supprimerTout();
	}

	/**
	 * Adds a marker holding the marker's values as they are at the call.
	 */
	public static void carteAjouteMarqueur(WDObjet champ, WDObjet marqueur) {
		// checkType gives null for anything that is not a WDMarqueur, and that case is reported.
		WDMarqueur m = marqueur.checkType(WDMarqueur.class);
		if (m == null) {
			WDErreurManager.signalerErreur("Not a marker: " + marqueur.getNomType());
		}
		getChampCarte(champ).ajouterMarqueur(m);
	}
}
