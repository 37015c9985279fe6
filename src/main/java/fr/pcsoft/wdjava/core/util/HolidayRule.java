/*
 * Matches a date when its month and day equal the holidayDates row chosen by kind, refreshed for
 * the date's year by WeekUtils.computeHolidays; a null cache never matches.
 */
package fr.pcsoft.wdjava.core.util;

final class HolidayRule extends TimeMatcher
{
	final int kind;
	HolidayRule(String pattern, int kind)
	{
		super(pattern);
		this.kind=kind;
	}
	@Override
	public boolean matches(CompactDate date)
	{
		boolean ok = true;
		WeekUtils.computeHolidays(date.getYear());
		if (WeekUtils.holidayDates!=null)
		{
			if (date.getMonth()!=WeekUtils.holidayDates[kind][0] || date.getDay()!=WeekUtils.holidayDates[kind][1])
			{
				ok=false;
			}
		}
		else ok = false;
		return ok;
	}
}
