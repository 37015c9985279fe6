package fr.pcsoft.wdjava.ui.champs.carte;

/**
 * Makes a map field follow the device's movement.
 */
abstract class Tracker {
	private boolean actif = false;

	final boolean demarrer() {
		actif = onDemarrer();
		return actif;
	}

	final void arreter() {
		if (actif) {
			onArreter();
			actif = false;
		}
	}

	final boolean isActif() {
		return actif;
	}

	/** Starts following; false when the position cannot be followed. */
	protected abstract boolean onDemarrer();

	protected abstract void onArreter();
}
