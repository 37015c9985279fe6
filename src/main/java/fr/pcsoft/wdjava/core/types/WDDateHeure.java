/*
 * Date and time value. The date part lives in the inherited year, month and day, and the time part
 * in a WDHeure. The text form concatenates both parts, and assignment splits the text after the
 * eighth character.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date et heure ; sa forme texte est "AAAAMMJJHHMMSSmmm". Une valeur créée sans valeur vaut l'instant courant.
 */
public class WDDateHeure extends WDDate
{
	private final WDHeure heure;

	public WDDateHeure()
	{
		super();
		heure = new WDHeure();
	}

	public WDDateHeure(String valeur)
	{
		// The WDDate constructor calls this class's setValeur while heure is still null, so an
		// empty date is set first. The full text is applied once heure exists.
		super("");
		heure = new WDHeure("");
		setValeur(valeur);
	}

	@Override
	public void setValeur(WDObjet v)
	{
		setValeur(v.getDateHeure());
	}

	@Override
	public void setValeur(String s)
	{
		s = s == null ? "" : s.trim();
		super.setValeur(s);
		// heure is null while the WDDate constructor runs this override, so at that point only the
		// date part is set.
		if (heure != null)
			heure.setValeur(s.length() > 8 ? s.substring(8) : "");
	}

	@Override
	public String getString()
	{
		return super.getString() + heure.getString();
	}

	@Override
	public String getDateHeure()
	{
		return getString();
	}

	@Override
	public String getHeure()
	{
		return heure.getString();
	}

	@Override
	public boolean isDate()
	{
		// Overrides the inherited true, so isDate is false for this type.
		return false;
	}

	@Override
	public boolean isDateHeure()
	{
		return true;
	}

	@Override
	public boolean isValidValue()
	{
		return super.isValidValue() && heure.isValid();
	}

	public WDDate getPartieDate()
	{
		return new WDDate(annee, mois, jour);
	}

	public WDHeure getPartieHeure()
	{
		return (WDHeure) heure.getClone();
	}

	/**
	 * Instant en millisecondes (fuseau de l'appareil).
	 */
	public long getTimeMillis()
	{
		// Starts from a lenient calendar on the date and then sets each time field. Out-of-range
		// fields roll over: minute 75 adds one hour and 15 minutes.
		GregorianCalendar c = getCalendar();
		c.set(Calendar.HOUR_OF_DAY, heure.getHourNumber());
		c.set(Calendar.MINUTE, heure.minute);
		c.set(Calendar.SECOND, heure.seconde);
		c.set(Calendar.MILLISECOND, heure.milli);
		return c.getTimeInMillis();
	}

	@Override
	public WDObjet getClone()
	{
		// The clone is rebuilt from the text form, so it copies both the date and time parts.
		return new WDDateHeure(getString());
	}

	@Override
	public String getNomType()
	{
		return "DateHeure";
	}
}
