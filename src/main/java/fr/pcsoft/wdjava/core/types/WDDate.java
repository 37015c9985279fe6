package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date (année, mois, jour) ; sa forme texte est "AAAAMMJJ". Une date créée sans valeur vaut le jour courant.
 */
public class WDDate extends WDVariable
{
	protected int annee, mois, jour;

	public WDDate()
	{
		GregorianCalendar c = new GregorianCalendar();
		set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Date lue dans un texte "AAAAMMJJ".
	 */
	public WDDate(String valeur)
	{
		setValeur(valeur);
	}

	public WDDate(int annee, int mois, int jour)
	{
		set(annee, mois, jour);
	}

	protected final void set(int a, int m, int j)
	{
		annee = a;
		mois = m;
		jour = j;
	}

	@Override
	public void setValeur(WDObjet v)
	{
		setValeur(v.getDate());
	}

	@Override
	public void setValeur(String s)
	{
		s = s == null ? "" : s.trim();
		// Text shorter than 8 characters gives 0/0/0, which isValidValue() rejects and
		// prepareFormat() can replace.
		if (s.length() < 8)
		{
			set(0, 0, 0);
			return;
		}
		set(CoreUtils.parseInt(s.substring(0, 4)), CoreUtils.parseInt(s.substring(4, 6)), CoreUtils.parseInt(s.substring(6, 8)));
	}

	@Override
	public String getString()
	{
		return getYearString() + getMonthTwoDigits() + getDayTwoDigits();
	}

	@Override
	public String getDate()
	{
		return getString();
	}

	@Override
	public String getDateHeure()
	{
		// Adds a zero time so the result has the 17-character date-time form.
		return getString() + "000000000";
	}

	@Override
	public long getLong()
	{
		return CoreUtils.parseLong(getString());
	}

	@Override
	public boolean isDate()
	{
		return true;
	}

	/**
	 * Vrai si la date existe dans le calendrier.
	 */
	public boolean isValidValue()
	{
		// The month check runs first, so getNbJoursMois() only ever sees months 1 to 12.
		return annee > 0 && mois >= 1 && mois <= 12 && jour >= 1 && jour <= getNbJoursMois(annee, mois);
	}

	public static int getNbJoursMois(int annee, int mois)
	{
		// Calendar months count from 0. Month 2 of a leap year gives 29.
		return new GregorianCalendar(annee, mois - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public boolean isLeapYear()
	{
		return new GregorianCalendar().isLeapYear(annee);
	}

	public int getYearNumber()
	{
		return annee;
	}

	public int getMonthNumber()
	{
		return mois;
	}

	public int getDayNumber()
	{
		return jour;
	}

	public int getYear()
	{
		return annee;
	}

	public int getMonth()
	{
		return mois;
	}

	public int getDay()
	{
		return jour;
	}

	public String getYearString()
	{
		return CoreUtils.padNumber(annee, 4);
	}

	public String getMonthTwoDigits()
	{
		return CoreUtils.padNumber(mois, 2);
	}

	public String getDayTwoDigits()
	{
		return CoreUtils.padNumber(jour, 2);
	}

	/**
	 * Jour de la semaine : 1 lundi ... 7 dimanche.
	 */
	public int getDayOfWeek()
	{
		int j = new GregorianCalendar(annee, mois - 1, jour).get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and Monday as 2. Subtracting 1 gives Monday 1, and Sunday is
		// mapped to 7.
		return j == Calendar.SUNDAY ? 7 : j - 1;
	}

	public String getDayNameLong()
	{
		return DateUtils.getDayName(getDayOfWeek());
	}

	public String getDayNameShort()
	{
		return DateUtils.getShortDayName(getDayOfWeek());
	}

	public String getMonthNameLong()
	{
		return DateUtils.getMonthName(mois);
	}

	public String getMonthNameShort()
	{
		return DateUtils.getShortMonthName(mois);
	}

	/**
	 * Prépare la date avant sa mise en forme : une date invalide prend la valeur du jour si demandé.
	 */
	public void prepareFormat(boolean jourSiInvalide)
	{
		// Only the all-zero date counts here; any other invalid date is kept unchanged.
		if (jourSiInvalide && annee == 0 && mois == 0 && jour == 0)
		{
			WDDate d = new WDDate();
			set(d.annee, d.mois, d.jour);
		}
	}

	public void setAnnee(int a)
	{
		annee = a;
		borneJour();
	}

	/**
	 * Change le mois ; le jour est ramené au dernier jour du mois s'il le dépasse.
	 */
	public void setMois(int m)
	{
		mois = m;
		borneJour();
	}

	/**
	 * Change le jour ; un jour au-delà de la fin du mois est ramené au dernier jour du mois.
	 */
	public void setJour(int j)
	{
		jour = j;
		borneJour();
	}

	private void borneJour()
	{
		// Clamping happens only when the year and month are valid; otherwise the day is left as
		// set. For example, day 31 followed by setMois(4) gives 30.
		if (annee > 0 && mois >= 1 && mois <= 12)
		{
			int max = getNbJoursMois(annee, mois);
			if (jour > max)
				jour = max;
		}
	}

	/**
	 * Calendrier positionné sur la date.
	 */
	public GregorianCalendar getCalendar()
	{
		GregorianCalendar c = new GregorianCalendar(annee, mois - 1, jour);
		// Lenient, so an out-of-range day rolls into the next or previous month instead of
		// failing.
		c.setLenient(true);
		return c;
	}

	protected void setCalendar(Calendar c)
	{
		set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if (propriete == EWDPropriete.PROP_JOUR)
			return new WDEntier(jour);
		return super.getProp(propriete);
	}

	/**
	 * ..Jour : un jour hors du mois déplace la date (le 0 est la veille du 1er).
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_JOUR)
		{
			GregorianCalendar c = getCalendar();
			// Day 0 gives the last day of the previous month, and 32 in a 31-day month gives the
			// 1st of the next month.
			c.set(Calendar.DAY_OF_MONTH, valeur.getInt());
			setCalendar(c);
		}
		else
			super.setProp(propriete, valeur);
	}

	@Override
	public String getNomType()
	{
		return "Date";
	}
}
