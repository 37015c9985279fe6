package fr.pcsoft.wdjava.core.util;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Traitements de chaînes du framework.
 */
public final class StringUtils
{
	/** Option de comparaison : sans tenir compte des accents. */
	private static final int SANS_ACCENT = 4;
	/** Option de comparaison et de remplacement : sans tenir compte de la casse. */
	private static final int SANS_CASSE = 16;

	private StringUtils()
	{
	}

	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean isWhitespace(int c)
	{
		return Character.isWhitespace(c);
	}

	/**
	 * Remplace chaque occurrence du texte cherché ; un texte cherché vide laisse la chaîne inchangée.
	 */
	public static String replace(String s, String cherche, String remplace)
	{
		// An empty search text would match between every character, so the string is returned
		// unchanged. A null replacement deletes each match.
		if (s == null || isEmpty(cherche))
			return s;
		return s.replace(cherche, remplace == null ? "" : remplace);
	}

	/**
	 * Remplacement avec options (16 : sans tenir compte de la casse).
	 */
	public static String replaceWithOptions(String s, String cherche, String remplace, int options)
	{
		if ((options & SANS_CASSE) == 0)
			return replace(s, cherche, remplace);
		if (s == null || isEmpty(cherche))
			return s;
		// Quoting keeps regex symbols in cherche, and $ or \ in remplace, literal. UNICODE_CASE
		// also folds case for accented letters.
		return Pattern.compile(Pattern.quote(cherche), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(s)
				.replaceAll(java.util.regex.Matcher.quoteReplacement(remplace == null ? "" : remplace));
	}

	/**
	 * Remplace chaque caractère de la chaîne présent dans "de" par le caractère de même rang de "vers"
	 * (supprimé si "vers" est plus court).
	 */
	public static String translate(String s, String de, String vers)
	{
		if (s == null || isEmpty(de))
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Only the first occurrence in de counts: with de "aa" and vers "xy", 'a' always
			// becomes 'x'.
			int p = de.indexOf(c);
			if (p < 0)
				sb.append(c);
			else if (vers != null && p < vers.length())
				sb.append(vers.charAt(p));
		}
		return sb.toString();
	}

	/**
	 * Chaîne sans accents.
	 */
	public static String normalize(String s)
	{
		if (s == null)
			return null;
		// NFD splits é into e plus a combining mark, which \p{M} then strips.
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
	}

	/**
	 * Clé de recherche d'un nom : sans accents, en minuscules.
	 */
	public static String normalizeKey(String s)
	{
		// Locale.ROOT keeps the key independent of the device locale, which matters for
		// locale-specific rules such as the Turkish dotted i.
		return s == null ? null : normalize(s).toLowerCase(Locale.ROOT);
	}

	/**
	 * Compare deux chaînes (options : 4 sans accents, 16 sans casse).
	 */
	public static int compare(String a, String b, int options)
	{
		// Both a and b must be non-null, or compareTo throws. The result is always -1, 0 or 1.
		if ((options & SANS_ACCENT) != 0)
		{
			a = normalize(a);
			b = normalize(b);
		}
		int r = (options & SANS_CASSE) != 0 ? a.compareToIgnoreCase(b) : a.compareTo(b);
		return Integer.signum(r);
	}

	public static String capitalize(String s)
	{
		if (isEmpty(s))
			return s;
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * Remplace %1, %2... par les paramètres de même rang.
	 */
	public static String format(String modele, String[] parametres)
	{
		if (modele == null || parametres == null)
			return modele;
		String s = modele;
		// Replaces from the highest rank down so that %1 cannot consume the start of %10: with 10
		// parameters, %10 is replaced first.
		for (int i = parametres.length; i >= 1; i--)
			s = s.replace("%" + i, parametres[i - 1] == null ? "" : parametres[i - 1]);
		return s;
	}

	/**
	 * Découpe une liste de valeurs séparées par des virgules, points-virgules, tabulations ou espaces.
	 */
	public static String[] decouper(String s)
	{
		// Trimming first avoids an empty leading element. A blank input still yields one empty
		// string.
		return s.trim().split("[,;\\s]+");
	}

	/**
	 * Découpe une liste de noms séparés par des virgules.
	 */
	public static String[] splitList(String s)
	{
		// Entries are not trimmed, and String.split drops trailing empty entries.
		return s.split(",");
	}

	/**
	 * Complète la chaîne à gauche avec le texte de remplissage jusqu'à la largeur donnée.
	 */
	public static String pad(String s, int largeur, String remplissage)
	{
		if (isEmpty(remplissage))
			return s;
		StringBuilder sb = new StringBuilder();
		// Only whole copies are appended, so the result can exceed largeur: pad("7", 4, "ab")
		// gives "abab7". An s already at least largeur long is unchanged.
		while (sb.length() + s.length() < largeur)
			sb.append(remplissage);
		return sb.append(s).toString();
	}

	/**
	 * Nombre écrit sans zéros inutiles.
	 */
	public static String formatNumber(double d, int options)
	{
		if (Double.isNaN(d) || Double.isInfinite(d))
			return Double.toString(d);
		// toPlainString avoids exponent notation: 2.50 gives "2.5" and 100.0 gives "100", not
		// "1E+2".
		return d == 0 ? "0" : BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/**
	 * Protège les caractères spéciaux des expressions régulières.
	 */
	public static String escapeRegex(String s, boolean remplacement)
	{
		if (remplacement)
			return java.util.regex.Matcher.quoteReplacement(s);
		// Each listed character gets a backslash: "a.b" becomes "a\.b".
		return s.replaceAll("([\\\\\\[\\](){}.*+?^$|-])", "\\\\$1");
	}

	/**
	 * Expression régulière d'un motif à jokers (* et ?), entière si demandé.
	 */
	public static String wildcardToRegex(String motif, boolean entier)
	{
		// Each other character is quoted on its own, so regex symbols in the pattern stay literal:
		// "a*" with entier gives "^\Qa\E.*$".
		StringBuilder sb = new StringBuilder(entier ? "^" : "");
		for (char c : motif.toCharArray())
		{
			if (c == '*')
				sb.append(".*");
			else if (c == '?')
				sb.append('.');
			else
				sb.append(Pattern.quote(String.valueOf(c)));
		}
		return sb.append(entier ? "$" : "").toString();
	}

	/**
	 * Chiffre de contrôle d'un code EAN/GTIN (poids 3 et 1 depuis la droite, modulo 10).
	 */
	public static String computeKey(String chiffres)
	{
		int somme = 0;
		// Weights alternate 3, 1 starting from the rightmost digit: "12" gives 2*3 + 1*1 = 7. A
		// non-digit counts as -1.
		for (int i = chiffres.length() - 1, poids = 3; i >= 0; i--, poids = 4 - poids)
			somme += Character.digit(chiffres.charAt(i), 10) * poids;
		// (10 - 7) % 10 = 3. The outer modulo turns a sum ending in 0 into key 0 instead of 10.
		return String.valueOf((10 - somme % 10) % 10);
	}

	/**
	 * Encodage Base64.
	 */
	public static byte[] encode(byte[] octets) throws IOException
	{
		return Base64.encode(octets);
	}

	/**
	 * Décodage Base64.
	 */
	public static byte[] decode(byte[] octets) throws IOException
	{
		return Base64Decoder.decode(octets);
	}
}
