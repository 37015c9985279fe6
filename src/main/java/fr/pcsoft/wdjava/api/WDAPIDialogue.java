package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.util.HandlerHolder;
import fr.pcsoft.wdjava.core.util.ThreadLock;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Boîtes de message : erreur, information, et les dialogues du projet (une question et ses boutons),
 * dont dialogue(n) rend le bouton choisi, à partir de 1.
 */
public class WDAPIDialogue
{
	/**
	 * Maps a dialogue number to {message, button 1, button 2, ...}. Declaring a number again
	 * replaces the earlier entry.
	 */
	private static final Map<Integer, String[]> dialogues = new HashMap<Integer, String[]>();

	/**
	 * Déclare le dialogue n du projet : son message puis ses boutons (dans l'ordre de leurs numéros).
	 */
	public static void declarerDialogue(int numero, String message, String... boutons)
	{
		// Index 0 holds the message, so button n sits at d[n].
		String[] d = new String[boutons.length + 1];
		d[0] = message;
		System.arraycopy(boutons, 0, d, 1, boutons.length);
		dialogues.put(numero, d);
	}

	private static AlertDialog.Builder creer(String message)
	{
		Activity activite = ActiviteManager.getActiviteCourante();
		return new AlertDialog.Builder(activite).setMessage(message);
	}

	/** Message d'erreur : le message et ses lignes de détail. */
	public static void erreur(String message, String[] lignes)
	{
		StringBuilder sb = new StringBuilder(message);
		if (lignes != null)
			for (String l : lignes)
				sb.append('\n').append(l);
		creer(sb.toString()).setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void info(String message)
	{
		creer(message).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Montre le dialogue n du projet et attend la réponse : le numéro du bouton choisi (à partir de 1).
	 */
	public static WDObjet dialogue(int numero)
	{
		// An undeclared number throws IllegalArgumentException before anything is shown.
		String[] d = dialogues.get(numero);
		if (d == null)
			throw new IllegalArgumentException(WDChaineMultilangue.getString("Dialogue inconnu : ", "Unknown dialog: ") + numero);
		// An array, so the anonymous listener can write into it. It stays 0 if the dialog closes
		// without a button click.
		final int[] reponse = new int[]{0};
		final int verrou = ThreadLock.newLock();
		// Not cancelable, so the back key or a touch outside cannot close the dialog without a
		// button.
		AlertDialog.Builder b = creer(d[0]).setCancelable(false);
		DialogInterface.OnClickListener clic = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// Maps Android's button ids back to the declared order: positive 1, negative 2,
				// neutral 3.
				reponse[0] = which == DialogInterface.BUTTON_POSITIVE ? 1 : which == DialogInterface.BUTTON_NEGATIVE ? 2 : 3;
			}
		};
		// Only the first three declared buttons can be shown; Android's dialog has three slots.
		if (d.length > 1)
			b.setPositiveButton(d[1], clic);
		if (d.length > 2)
			b.setNegativeButton(d[2], clic);
		if (d.length > 3)
			b.setNeutralButton(d[3], clic);
		AlertDialog dialog = b.create();
		// Dismissal follows the button's onClick, so the answer is stored before the lock is
		// released.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface di)
			{
				Message.obtain(HandlerHolder.getHandler(), verrou).sendToTarget();
			}
		});
		dialog.show();
		// Blocks the calling thread until the message carrying this lock id is handled. reponse is
		// read only after that.
		ThreadLock.waitFor(0L, verrou, 3, null);
		return new WDEntier(reponse[0]);
	}
}
