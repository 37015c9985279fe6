/*
 * Duration stored as a signed number of milliseconds. The component getters work on the absolute
 * value, and isNegative gives the sign.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée, en millisecondes (négative ou positive).
 */
public class WDDuree extends WDVariable
{
	private long millis;

	public WDDuree()
	{
	}

	public WDDuree(long millis)
	{
		this.millis = millis;
	}

	/**
	 * Durée de jours, heures, minutes, secondes et millisecondes, de signe donné (-1 ou 1).
	 */
	public WDDuree(int jours, int heures, int minutes, int secondes, int millisecondes, int signe)
	{
		// Worked example: 1 day, 2 h, 3 min, 4 s and 5 ms give ((((24+2)*60+3)*60+4)*1000+5) =
		// 93784005, and any negative signe flips the sign. The 24L keeps the arithmetic in long.
		millis = ((((jours * 24L + heures) * 60L + minutes) * 60L + secondes) * 1000L + millisecondes) * (signe < 0 ? -1 : 1);
	}

	@Override
	public void setValeur(WDObjet v)
	{
		millis = v.getDuree();
	}

	@Override
	public String getString()
	{
		return Long.toString(millis);
	}

	@Override
	public long getLong()
	{
		return millis;
	}

	@Override
	public long getDuree()
	{
		return millis;
	}

	public boolean isNegative()
	{
		return millis < 0;
	}

	private long abs()
	{
		return Math.abs(millis);
	}

	public int getDays()
	{
		return (int) (abs() / 86400000L);
	}

	public int getHours()
	{
		// Hours within the day: 93784005 ms is 26 whole hours, and 26 % 24 gives 2.
		return (int) (abs() / 3600000L % 24);
	}

	public int getMinutes()
	{
		return (int) (abs() / 60000L % 60);
	}

	public int getSeconds()
	{
		return (int) (abs() / 1000L % 60);
	}

	public int getMilliseconds()
	{
		return (int) (abs() % 1000);
	}

	public int getHundredths()
	{
		// Hundredths and tenths are truncated from the millisecond part: 987 ms gives 98 and 9.
		return getMilliseconds() / 10;
	}

	public int getTenths()
	{
		return getMilliseconds() / 100;
	}

	@Override
	public String getNomType()
	{
		return "Durée";
	}
}
