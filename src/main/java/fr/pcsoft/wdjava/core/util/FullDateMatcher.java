/*
 * Matches a date whose year, month and day equal the numbers parsed from pattern characters 0–3,
 * 4–5 and 6–7; parsing repeats on every call.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;

final class FullDateMatcher extends TimeMatcher
{
	FullDateMatcher(String pattern)
	{
		super(pattern);
	}
	@Override
	public boolean matches(CompactDate date)
	{
		return date.getYear() == CoreUtils.parseInt(pattern.substring(0, 4))
				&& date.getMonth() == CoreUtils.parseInt(pattern.substring(4, 6))
				&& date.getDay() == CoreUtils.parseInt(pattern.substring(6, 8));
	}
}
