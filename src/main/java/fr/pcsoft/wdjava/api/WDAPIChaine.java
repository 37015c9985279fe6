package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.math.BigDecimal;

/**
 * Fonctions de chaînes.
 */
public final class WDAPIChaine
{
	private WDAPIChaine()
	{
	}

	/**
	 * Morceau de rang donné (à partir de 1) de la chaîne découpée par le séparateur ; chaîne vide si la chaîne
	 * n'a pas autant de morceaux.
	 */
	public static WDObjet extraitChaine(WDObjet chaine, int rang, WDObjet separateur, int sens)
	{
		String s = chaine.getString();
		String sep = separateur.getString();
		// A rank below 1 always gives an empty string, before any splitting.
		if (rang < 1)
			return new WDChaine("");
		// Pattern.quote makes the separator literal, so "." or "|" split as plain text. The limit
		// of -1 keeps trailing empty pieces: "a;b;" split on ";" gives 3 pieces, the third "". An
		// empty separator leaves the whole string as piece 1.
		String[] morceaux = sep.length() == 0 ? new String[] { s } : s.split(java.util.regex.Pattern.quote(sep), -1);
		return new WDChaine(rang <= morceaux.length ? morceaux[rang - 1] : "");
	}

	/**
	 * Valeur numérique écrite au début de la chaîne (0 s'il n'y en a pas) : un entier ou un réel.
	 */
	public static WDObjet val(WDObjet chaine)
	{
		BigDecimal d = CoreUtils.toBigDecimal(chaine.getString());
		// Whole values become integers, including ones like "12.00" once trailing zeros are
		// stripped. They become an int when they fit, else an 8-byte integer: "3000000000" gives
		// WDEntier8. Fractions such as 12.5, and values beyond long, become reals.
		if (d.signum() == 0 || d.stripTrailingZeros().scale() <= 0)
		{
			try
			{
				long l = d.longValueExact();
				return l == (int) l ? new WDEntier((int) l) : new WDEntier8(l);
			}
			catch (ArithmeticException e)
			{
				// hors des entiers : réel
			}
		}
		return new WDReel(d.doubleValue());
	}
}
