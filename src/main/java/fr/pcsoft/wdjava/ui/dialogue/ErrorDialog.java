package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;

import fr.pcsoft.wdjava.ui.activite.ActiviteManager;

/**
 * Affiche une erreur (code et texte) dans une boîte de dialogue sur l'activité courante.
 */
public final class ErrorDialog {

	/**
	 * Single instance, created on first use under the class lock.
	 */
	private static ErrorDialog instance = null;

	public static synchronized ErrorDialog getInstance() {
		if (instance == null)
			instance = new ErrorDialog();
		return instance;
	}

	/**
	 * @return true si la boîte a pu être affichée (une activité est au premier plan).
	 */
	public boolean show(int code, String texte) {
		Activity activite = ActiviteManager.getActiviteCourante();
		// A finishing activity cannot show a dialog, so nothing is shown.
		if (activite == null || activite.isFinishing())
			return false;
		// The code goes in parentheses: "Not found" and 12 give "Not found (12)".
		new AlertDialog.Builder(activite).setMessage(texte + " (" + code + ")").setPositiveButton(android.R.string.ok, null).show();
		return true;
	}
}
