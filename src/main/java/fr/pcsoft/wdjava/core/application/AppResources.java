package fr.pcsoft.wdjava.core.application;

import android.content.Context;

/**
 * Valeurs décrivant l'application, lues dans ses ressources chaînes : la valeur du nom N du groupe G est la
 * ressource chaîne nommée "g_n" (en minuscules).
 */
public final class AppResources
{
	private AppResources()
	{
	}

	/**
	 * Valeur du nom donné dans le groupe, ou null si l'application ne la définit pas.
	 */
	public static String getValue(ResourceKey groupe, String nom)
	{
		Context ctx = WDAppManager.getContext();
		if (ctx == null || nom == null || nom.length() == 0)
			return null;
		// Group BUILD with name "Version" looks up the string resource "build_version".
		String cle = (groupe.name() + "_" + nom).toLowerCase();
		int id = ctx.getResources().getIdentifier(cle, "string", ctx.getPackageName());
		// getIdentifier returns 0 when no such resource exists.
		return id == 0 ? null : ctx.getString(id);
	}

	/**
	 * Valeur booléenne ("1" ou "true") du nom donné dans le groupe ; false si elle est absente.
	 */
	public static boolean getBoolean(ResourceKey groupe, String nom)
	{
		String v = getValue(groupe, nom);
		// "TRUE" is accepted, but "yes" or "2" read as false.
		return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
	}
}
