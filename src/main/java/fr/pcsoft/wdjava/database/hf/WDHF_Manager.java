package fr.pcsoft.wdjava.database.hf;

import java.util.HashMap;
import java.util.Map;

/**
 * Gestion des fichiers HF : déclaration des fichiers de données du projet, sauvegarde et restauration du
 * contexte (enregistrement en cours) d'un fichier.
 */
public final class WDHF_Manager
{
	private static final Map<Integer, Object[]> contextes = new HashMap<Integer, Object[]>();
	private static int dernierContexte = 0;

	private WDHF_Manager()
	{
	}

	/**
	 * Déclare un fichier de données du projet (il remplace un fichier déjà déclaré sous ce nom).
	 */
	public static HFFile declarerFichier(HFFile file)
	{
		WDHF_Contexte.getInstance().addFile(file);
		return file;
	}

	static synchronized int saveContext(HFFile file, Object[] values, boolean found)
	{
		// Ids start at 1 and increase, so 0 never names a saved context.
		contextes.put(++dernierContexte, new Object[]{file, values, found});
		return dernierContexte;
	}

	/**
	 * Restaure (une seule fois) le contexte sauvé sous ce numéro dans son fichier.
	 */
	public static synchronized void restoreContext(int contextId, int options)
	{
		// Removing the entry makes a restore one-shot. An unknown or already used id does nothing.
		Object[] contexte = contextes.remove(contextId);
		if (contexte != null)
		{
			((HFFile) contexte[0]).restoreContext((Object[]) contexte[1], (Boolean) contexte[2]);
		}
	}
}
