package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.allocation.TypeAllocator;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions de base du framework : nombres, textes, octets, dates.
 * <p>
 * Les textes sont lus avec souplesse : le nombre est le plus long début du texte (espaces ignorés, virgule ou
 * point décimal) ; un texte sans nombre vaut 0. Les dates s'écrivent "AAAAMMJJ", les heures "HHMMSSmmm".
 */
public final class CoreUtils
{
	/**
	 * Optional sign, then digits with an optional decimal part, or a decimal part alone (",5"),
	 * then an optional exponent. It is anchored at the start, so "abc12" has no match.
	 */
	private static final Pattern NOMBRE = Pattern.compile("^[+-]?(\\d+([.,]\\d*)?|[.,]\\d+)([eE][+-]?\\d+)?");

	private CoreUtils()
	{
	}

	// ---------------------------------------------------------------- nombres

	/**
	 * Nombre écrit au début du texte, en décimal ("12,5 €" donne 12.5) ; 0 s'il n'y en a pas.
	 */
	public static BigDecimal toBigDecimal(String s)
	{
		if (s == null)
			return BigDecimal.ZERO;
		// Spaces and non-breaking spaces are removed everywhere before matching, so "1 234,5"
		// reads as 1234.5.
		Matcher m = NOMBRE.matcher(s.trim().replace(" ", "").replace("\u00a0", ""));
		if (!m.find())
			return BigDecimal.ZERO;
		// A decimal comma becomes a point. A point with no digits after it, at the end or before
		// the exponent, is dropped: "12," gives 12 and "1,e3" gives 1e3.
		return new BigDecimal(m.group().replace(',', '.').replaceAll("\\.(?=[eE]|$)", ""));
	}

	public static double parseDouble(String s)
	{
		return toBigDecimal(s).doubleValue();
	}

	public static long parseLong(String s)
	{
		// longValue drops the fraction toward zero. Beyond the long range it keeps only the low 64
		// bits.
		return toBigDecimal(s).longValue();
	}

	public static int parseInt(String s)
	{
		// The cast keeps the low 32 bits: "3000000000" gives -1294967296.
		return (int) parseLong(s);
	}

	public static boolean parseBoolean(String s)
	{
		// True for "true" in any case, or for text starting with a non-zero number. "false" and
		// "abc" read as 0, so false.
		return s != null && (s.trim().equalsIgnoreCase("true") || parseDouble(s) != 0);
	}

	/**
	 * Entier écrit sur au moins la largeur donnée, complété par des zéros à gauche ("-05" pour -5 sur 2).
	 */
	public static String padNumber(int valeur, int largeur)
	{
		String s = Integer.toString(Math.abs(valeur));
		StringBuilder sb = new StringBuilder(largeur + 1);
		if (valeur < 0)
			sb.append('-');
		// Only digits count toward the width, so the sign is extra. Longer numbers are never cut:
		// padNumber(123, 2) gives "123".
		for (int i = s.length(); i < largeur; i++)
			sb.append('0');
		return sb.append(s).toString();
	}

	// ---------------------------------------------------------------- octets

	/**
	 * Texte des octets, un caractère par octet (ISO-8859-1 : aucune perte).
	 */
	public static String bytesToString(byte[] octets)
	{
		// ISO-8859-1 maps each byte 0 to 255 to the char with the same code, so stringToBytes
		// gives the same bytes back.
		return octets == null ? "" : new String(octets, StandardCharsets.ISO_8859_1);
	}

	/**
	 * Texte des octets dans le jeu de caractères nommé (un caractère par octet s'il est inconnu).
	 */
	public static String bytesToString(byte[] octets, String charset)
	{
		try
		{
			// A null or empty charset means one char per byte.
			return charset == null || charset.length() == 0 ? bytesToString(octets) : new String(octets, charset);
		}
		catch (UnsupportedEncodingException e)
		{
			return bytesToString(octets);
		}
	}

	/**
	 * Octets du texte, un octet par caractère (ISO-8859-1).
	 */
	public static byte[] stringToBytes(String s)
	{
		// Chars above 255 cannot be encoded in ISO-8859-1; getBytes replaces them with '?'.
		return s == null ? new byte[0] : s.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Octets écrits en Base64 dans le texte, rendus un caractère par octet.
	 */
	public static String decodeBinaryText(String base64)
	{
		// The MIME decoder skips line breaks and other chars outside the Base64 alphabet. Null
		// decodes as "".
		return bytesToString(java.util.Base64.getMimeDecoder().decode(base64 == null ? "" : base64.trim()));
	}

	// ---------------------------------------------------------------- noms

	/**
	 * Nom du fichier d'un chemin, avec ou sans son extension.
	 */
	public static String extractName(String chemin, boolean avecExtension)
	{
		String nom = getFileName(chemin);
		int p = nom.lastIndexOf('.');
		// p <= 0 keeps names with no dot or a leading dot whole: ".profile" stays as it is, and
		// "a.b.c" without its extension gives "a.b".
		return avecExtension || p <= 0 ? nom : nom.substring(0, p);
	}

	public static String getFileName(String chemin)
	{
		// Backslashes become slashes first, so "C:\x\img.png" gives "img.png".
		return chemin == null ? "" : new File(chemin.replace('\\', '/')).getName();
	}

	/**
	 * Nom utilisable comme nom de ressource Android : minuscules, lettres, chiffres et '_' seulement.
	 */
	public static String toResourceName(String nom)
	{
		String s = getFileName(nom).toLowerCase(Locale.ROOT);
		int p = s.lastIndexOf('.');
		if (p > 0)
			s = s.substring(0, p);
		return s.replaceAll("[^a-z0-9_]", "_");
	}

	/**
	 * Nom du type de code donné ("" s'il est inconnu).
	 */
	public static String getTypeName(int type)
	{
		// A throwaway instance is built only to read its type name.
		WDObjet o = TypeAllocator.create(type);
		return o == null ? "" : o.getNomType();
	}

	// ---------------------------------------------------------------- dates

	private static String format(String masque, Date d)
	{
		// A new formatter each call, so no instance is shared between threads. It uses the default
		// time zone.
		return new SimpleDateFormat(masque, Locale.ROOT).format(d);
	}

	public static GregorianCalendar getCalendar()
	{
		return new GregorianCalendar();
	}

	/** "AAAAMMJJHHMMSSmmm" */
	public static String formatDateTime(Date d)
	{
		return format("yyyyMMddHHmmssSSS", d);
	}

	/** "AAAAMMJJ" */
	public static String formatDateValue(Date d)
	{
		return format("yyyyMMdd", d);
	}

	/** "HHMMSSmmm" */
	public static String formatTimeValue(Date d)
	{
		return format("HHmmssSSS", d);
	}

	/**
	 * Valeur vue comme une date.
	 */
	public static WDDate toDate(WDObjet valeur, boolean accepteDateHeure, boolean accepteChaine)
	{
		WDDate d = valeur.checkType(WDDate.class);
		// A WDDateHeure is also a WDDate, so it is converted to a plain date rather than returned.
		// Other WDDate values are returned as they are, not copied.
		return d != null && !(d instanceof WDDateHeure) ? d : new WDDate(valeur.getDate());
	}

	public static WDDateHeure toDateHeure(WDObjet valeur, boolean accepteDate, boolean accepteChaine)
	{
		WDDateHeure d = valeur.checkType(WDDateHeure.class);
		// The argument itself is returned when it already is a WDDateHeure.
		return d != null ? d : new WDDateHeure(valeur.getDateHeure());
	}

	public static WDHeure toHeure(WDObjet valeur, boolean accepteChaine)
	{
		WDHeure h = valeur.checkType(WDHeure.class);
		return h != null ? h : new WDHeure(valeur.getHeure());
	}

	public static WDDuree toDuree(WDObjet valeur)
	{
		WDDuree d = valeur.checkType(WDDuree.class);
		return d != null ? d : new WDDuree(valeur.getDuree());
	}

	/**
	 * Durée écrite "+JJJJJJJHHMMSSCC" (signe, jours, heures, minutes, secondes, centièmes) ou en millisecondes.
	 */
	public static WDDuree toDuration(String s, String format)
	{
		// Exactly 15 digits after an optional sign: 7 for days, then 2 each for hours, minutes,
		// seconds and hundredths. "000000102030405" is 1 day, 02:03:04 and 50 ms.
		if (s != null && s.matches("[+-]?\\d{15}"))
		{
			int signe = s.startsWith("-") ? -1 : 1;
			String c = s.replaceAll("^[+-]", "");
			return new WDDuree(parseInt(c.substring(0, 7)), parseInt(c.substring(7, 9)), parseInt(c.substring(9, 11)),
					parseInt(c.substring(11, 13)), parseInt(c.substring(13, 15)) * 10, signe);
		}
		// Anything else, null included, is read as a count of milliseconds, 0 if there is no
		// number.
		return new WDDuree(parseLong(s));
	}

	private static String chiffres(String s)
	{
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	/**
	 * Lit une date "AAAA-MM-JJ" (format XML) dans la date donnée et la retourne.
	 */
	public static WDDate parseDate(String s, WDDate date)
	{
		// Keeps the first 10 chars, then drops the separators: "AAAA-MM-JJ..." becomes "AAAAMMJJ".
		// s must not be null.
		date.setValeur(chiffres(s.length() >= 10 ? s.substring(0, 10) : s));
		return date;
	}

	/**
	 * Lit une heure "HH:MM:SS[.mmm]" (format XML) dans l'heure donnée et la retourne.
	 */
	public static WDHeure parseHeure(String s, WDHeure heure)
	{
		// A trailing Z or ±HH:MM offset is cut first, so its digits do not join the time; the
		// offset is not applied. "10:20:30.500+02:00" gives "102030500".
		heure.setValeur(chiffres(s.replaceAll("(Z|[+-]\\d\\d:\\d\\d)$", "")));
		return heure;
	}

	/**
	 * Lit une date et heure "AAAA-MM-JJTHH:MM:SS[.mmm]" (format XML) dans la valeur donnée et la retourne.
	 */
	public static WDDateHeure parseDateHeure(String s, WDDateHeure dh)
	{
		// Same offset removal as parseHeure, so the offset digits never join the date and time
		// digits.
		dh.setValeur(chiffres(s.replaceAll("(Z|[+-]\\d\\d:\\d\\d)$", "")));
		return dh;
	}

	/** "AAAA-MM-JJ" */
	public static String toSoapDate(WDDate d)
	{
		return d.getYearString() + "-" + d.getMonthTwoDigits() + "-" + d.getDayTwoDigits();
	}

	/** "HH:MM:SS.mmm" */
	public static String formatHeure(WDHeure h)
	{
		return h.getHour() + ":" + h.getMinutes() + ":" + h.getSeconds() + "." + h.getMilliseconds();
	}

	/** "AAAA-MM-JJTHH:MM:SS.mmm" */
	public static String formatDateHeure(WDDateHeure dh)
	{
		return toSoapDate(dh) + "T" + formatHeure(dh.getPartieHeure());
	}

	/**
	 * Date "AAAAMMJJ", heure "HHMMSS[mmm]" ou date et heure "AAAAMMJJHHMMSS[mmm]" écrite pour SQL
	 * ("AAAA-MM-JJ", "HH:MM:SS", "AAAA-MM-JJ HH:MM:SS").
	 */
	public static String toSqlDateTime(String s)
	{
		String c = chiffres(s);
		// Eight digits count as a date only when the text has nothing else. "10:20:30.12" has 8
		// digits but becomes the time "10:20:30".
		if (c.length() == 8 && s.trim().length() == 8)
			return c.substring(0, 4) + "-" + c.substring(4, 6) + "-" + c.substring(6, 8);
		// Only seconds are kept; milliseconds are dropped.
		if (c.length() >= 14)
			return c.substring(0, 4) + "-" + c.substring(4, 6) + "-" + c.substring(6, 8) + " " + c.substring(8, 10) + ":" + c.substring(10, 12) + ":" + c.substring(12, 14);
		if (c.length() >= 6 && c.length() <= 9)
			return c.substring(0, 2) + ":" + c.substring(2, 4) + ":" + c.substring(4, 6);
		// Any other digit count returns the text unchanged.
		return s;
	}
}
