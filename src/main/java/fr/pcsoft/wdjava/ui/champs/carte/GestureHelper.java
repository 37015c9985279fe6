package fr.pcsoft.wdjava.ui.champs.carte;

/**
 * Tells whether the map field is being moved by the program (positionnerCarte), from the start of the
 * move to its end, so that the field's tracker does not take that move for one of the user.
 */
class GestureHelper {
	private boolean deplacementEnCours = false;

	GestureHelper(WDChampCarte champ) {
	}

	void debutDeplacement() {
		deplacementEnCours = true;
	}

	void finDeplacement() {
		deplacementEnCours = false;
	}

	boolean isDeplacementEnCours() {
		return deplacementEnCours;
	}

	void liberer() {
	}
}
