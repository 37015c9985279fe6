package fr.pcsoft.wdjava.core.types;

import java.util.Locale;

/**
 * Textes traduits du projet.
 */
public final class WDChaineMultilangue
{
	private WDChaineMultilangue()
	{
	}

	/**
	 * Texte dans la langue de l'appareil : le texte français si l'appareil est en français, l'anglais sinon.
	 */
	public static String getString(String francais, String anglais)
	{
		// Only the language codes are compared, so any French region gets the French text.
		return Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage()) ? francais : anglais;
	}
}
