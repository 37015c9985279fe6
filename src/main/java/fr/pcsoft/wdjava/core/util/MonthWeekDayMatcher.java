/*
 * Matches a date whose month, week number and weekday equal the numbers parsed from pattern
 * characters 0–1, 3 and 5; characters 2 and 4 are skipped.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;

final class MonthWeekDayMatcher extends TimeMatcher
{
	MonthWeekDayMatcher(String pattern)
	{
		super(pattern);
	}

	@Override
	public boolean matches(CompactDate date)
	{
		return date.getMonth() == CoreUtils.parseInt(pattern.substring(0, 2))
				&& date.getWeek() == CoreUtils.parseInt(pattern.substring(3, 4))
				&& date.getWeekDay() == CoreUtils.parseInt(pattern.substring(5, 6));
	}
}
