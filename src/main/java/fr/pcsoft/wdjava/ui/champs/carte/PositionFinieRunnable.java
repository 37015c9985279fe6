package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Runs when an animated positioning of the map ends: the move ends, then the given procedure (if any) runs.
 */
class PositionFinieRunnable implements Runnable {
	private final WDChampCarte champ;
	private final String procedure;

	PositionFinieRunnable(WDChampCarte champ, String procedure) {
		this.champ = champ;
		this.procedure = procedure;
	}

	@Override
	public void run() {
		if (champ.gestureHelper != null) {
			champ.gestureHelper.finDeplacement();
		}
		if (procedure != null && !procedure.isEmpty()) {
			WDFenetre.appelerProcedure(procedure);
		}
	}
}
