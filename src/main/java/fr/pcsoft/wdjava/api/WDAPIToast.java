/*
 * Shows a platform toast with the context from Champ, choosing Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG from duree.
 */
package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.widget.Toast;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Messages furtifs.
 */
public class WDAPIToast
{
	/**
	 * @param duree 0 courte, sinon longue
	 */
	public static void toastAffiche(String message, int duree, int cadrageH, int cadrageV)
	{
		Context contexte = Champ.getContexte();
		Toast.makeText(contexte, message, duree == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}
}
