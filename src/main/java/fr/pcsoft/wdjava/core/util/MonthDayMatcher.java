/*
 * Matches any date whose month and day equal the first four pattern characters, read as MMDD,
 * whatever the year; for example, "0314" means month 3, day 14.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;

final class MonthDayMatcher extends TimeMatcher {
	MonthDayMatcher(final String s) {
		super(s);
	}

	@Override
	public boolean matches(final CompactDate compactDate) {
		return compactDate.getMonth() == CoreUtils.parseInt(this.pattern.substring(0, 2))
				&& compactDate.getDay() == CoreUtils.parseInt(this.pattern.substring(2, 4));
	}
}
