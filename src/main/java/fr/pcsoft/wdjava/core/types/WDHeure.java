/*
 * Time of day held as four integer fields plus an AM/PM marker. The text form is fixed-width
 * HHMMSSmmm: setValeur reads it by position, and getString rebuilds it from zero-padded fields.
 * The setters store values without range checks, and isValid is the check.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Heure (heures, minutes, secondes, millisecondes) ; sa forme texte est "HHMMSSmmm". Une heure créée sans
 * valeur vaut l'heure courante.
 */
public class WDHeure extends WDVariable
{
	protected int heure, minute, seconde, milli;
	/**
	 * Stored separately from the hour fields. getString and the parsing in setValeur ignore it.
	 */
	private String ampm = "";

	public WDHeure()
	{
		GregorianCalendar c = new GregorianCalendar();
		heure = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		seconde = c.get(Calendar.SECOND);
		milli = c.get(Calendar.MILLISECOND);
	}

	/**
	 * Heure lue dans un texte "HH[MM[SS[mmm]]]".
	 */
	public WDHeure(String valeur)
	{
		setValeur(valeur);
	}

	@Override
	public void setValeur(WDObjet v)
	{
		setValeur(v.getHeure());
	}

	@Override
	public void setValeur(String s)
	{
		s = s == null ? "" : s.trim();
		// Missing groups default to 0, so "1430" gives 14:30:00.000.
		heure = s.length() >= 2 ? CoreUtils.parseInt(s.substring(0, 2)) : 0;
		minute = s.length() >= 4 ? CoreUtils.parseInt(s.substring(2, 4)) : 0;
		seconde = s.length() >= 6 ? CoreUtils.parseInt(s.substring(4, 6)) : 0;
		// The fraction is right-padded to three digits so it reads as milliseconds: "1430005"
		// gives "5" + "00" = "500", that is 500 ms. Digits after the third are dropped, so "12345"
		// gives 123.
		String f = s.length() > 6 ? (s.substring(6) + "00").substring(0, 3) : "0";
		milli = CoreUtils.parseInt(f);
	}

	@Override
	public String getString()
	{
		// Concatenates the padded fields: 9 h 5 min 3 s 7 ms gives "090503007".
		return getHour() + getMinutes() + getSeconds() + getMilliseconds();
	}

	@Override
	public String getHeure()
	{
		return getString();
	}

	@Override
	public long getLong()
	{
		// Numeric value of the text, so 09:05:03.007 gives 90503007.
		return CoreUtils.parseLong(getString());
	}

	@Override
	public boolean isHeure()
	{
		return true;
	}

	public int getHourNumber()
	{
		return heure;
	}

	public String getHour()
	{
		return CoreUtils.padNumber(heure, 2);
	}

	public String getMinutes()
	{
		return CoreUtils.padNumber(minute, 2);
	}

	public String getSeconds()
	{
		return CoreUtils.padNumber(seconde, 2);
	}

	public String getMilliseconds()
	{
		return CoreUtils.padNumber(milli, 3);
	}

	public void setHour(int h)
	{
		heure = h;
	}

	public void setMinutes(int m)
	{
		minute = m;
	}

	public void setSeconds(int s)
	{
		seconde = s;
	}

	public void setMilliseconds(int ms)
	{
		milli = ms;
	}

	/**
	 * Indicateur matin/après-midi saisi avec une heure sur 12 heures.
	 */
	public String getAmPm()
	{
		return ampm;
	}

	public void setAmPm(String indicateur)
	{
		ampm = indicateur == null ? "" : indicateur;
	}

	public boolean isValid()
	{
		// Checks each field against its own bound, so an hour of 24 or a milli of 1000 is invalid.
		return heure >= 0 && heure < 24 && minute >= 0 && minute < 60 && seconde >= 0 && seconde < 60 && milli >= 0 && milli < 1000;
	}

	@Override
	public String getNomType()
	{
		return "Heure";
	}
}
