/*
 * Keeps a class-wide set of date rules built from short pattern strings and tells whether a date
 * satisfies any of them. addRule chooses the rule type by pattern length, matchesAny walks the set
 * until a rule matches, and isHoliday adapts a WDDate to that check. Holiday rules read
 * holidayDates, a cache that computeHolidays refills only when the requested year differs from
 * lastYear.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;

public class WeekUtils
{
	private static final int EASTER = 0;
	private static final int ASCENSION = 1;
	private static final int EASTER_MONDAY = 2;
	private static final int WHIT_MONDAY = 3;
	private static final int GOOD_FRIDAY = 4;
	private static final String[] labels =
	{
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor("")),
			decodeChars(toCharArrayXor(""))
	};
  
	/**
	 * Null until the first addRule; clear empties it but leaves it non-null, which changes how
	 * isHoliday reports a missing rule set.
	 */
	private static HashSet rules = null;
	private static short lastYear = -1;
	/**
	 * Five {month, day} rows indexed by the constants above, for lastYear; the array is allocated
	 * once and overwritten for each new year.
	 */
	static short holidayDates[][] = null;
	public static synchronized void clear()
	{
		if (rules != null) rules.clear();
	}


	/**
	 * Easter comes from DateUtils.computeEaster; one calendar then moves cumulatively by -2, +3,
	 * +38 and +11 days, giving Easter-2, Easter+1, Easter+39 and Easter+50 for the other rows.
	 */
	static final void computeHolidays(int year)
	{
		if (year != lastYear)
		{
			short[] computeEaster = DateUtils.computeEaster(year);
			if (computeEaster != null)
			{
				if (holidayDates == null) holidayDates = new short[5][2];
				
				holidayDates[EASTER][0]=computeEaster[1];
				holidayDates[EASTER][1]=computeEaster[2];
		
				GregorianCalendar calendar = CoreUtils.getCalendar();
				calendar.set(year, DateUtils.toCalendarDayOfWeek(computeEaster[1]), computeEaster[2]);
				calendar.add(Calendar.DAY_OF_YEAR, -2);
				holidayDates[GOOD_FRIDAY][0] = (short)DateUtils.toZeroBased(calendar.get(Calendar.MONTH));
				holidayDates[GOOD_FRIDAY][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
				
				calendar.add(Calendar.DAY_OF_YEAR, +3);
				holidayDates[EASTER_MONDAY][0] = (short)DateUtils.toZeroBased(calendar.get(Calendar.MONTH));
				holidayDates[EASTER_MONDAY][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
				
				calendar.add(Calendar.DAY_OF_YEAR, +38);
				holidayDates[ASCENSION][0] = (short)DateUtils.toZeroBased(calendar.get(Calendar.MONTH));
				holidayDates[ASCENSION][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
				
				calendar.add(Calendar.DAY_OF_YEAR, +11);
				holidayDates[WHIT_MONDAY][0] = (short)DateUtils.toZeroBased(calendar.get(Calendar.MONTH));
				holidayDates[WHIT_MONDAY][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
				lastYear = (short)year;
			}
			else
			{
				// Dropping the cache makes every HolidayRule fail and forces a new attempt on the
				// next call, since lastYear no longer matches.
				holidayDates = null;
				lastYear = -1;
			}
		}
	}
	/**
	 * A length-2 pattern must equal one of five holiday labels, lengths 4 and 8 are stored
	 * unchecked, and length 6 must fully match the expression labels[5]; any other pattern is
	 * dropped without error.
	 */
	public static final synchronized void addRule(String pattern)
	{
		if (rules == null) rules = new HashSet();
		int kind = -1;
		switch (pattern.length())
		{
			case 2:
			{
				if (pattern.equals(labels[3]))
				{
					kind = EASTER;
				}
				else
				{
					if (pattern.equals(labels[4]))
					{
						kind = EASTER_MONDAY;
					}
					else
					{
						if (pattern.equals(labels[1]))
						{
							kind = ASCENSION;
						}
						else
						{
							if (pattern.equals(labels[2]))
							{
								kind = WHIT_MONDAY;
							}
							else
							{
								if (pattern.equals(labels[6]))
								{
									kind = GOOD_FRIDAY;
								}
								else
								{
									kind = -1;
								}
							}
						}
					}
				}
				if (kind >= 0)
				{
					rules.add(new HolidayRule(pattern, kind));
				}
				break;
			}
			case 4:
			{
				rules.add(new MonthDayMatcher(pattern));
				break;
			}
			case 6:
			{
				if (pattern.matches(labels[5]))
				{
					rules.add(new MonthWeekDayMatcher(pattern));
				}
				break;
			}
			case 8:
			{
				rules.add(new FullDateMatcher(pattern));
				break;
			}
			default:
			{
				break;
			}
		}
	}
	/**
	 * Stops at the first matching rule; an exhausted iterator, an empty set or a null set all give
	 * false.
	 */
	public static synchronized boolean matchesAny(CompactDate date)
	{
		if (rules != null)
		{
			Iterator rulesIterator = rules.iterator();
			do
			{
				if (!rulesIterator.hasNext()) return false;
			}
			while (!(((TimeMatcher)rulesIterator.next()).matches(date)));
			return true;
		}
		return false;
	}
	/**
	 * Only a null set, not one emptied by clear, raises the labels[0] error when
	 * exceptionOnNullRules is set; an invalid date gives false.
	 */
	public static boolean isHoliday(WDDate date, boolean exceptionOnNullRules)
	{
		if (rules == null)
		{
			if (exceptionOnNullRules)
				WDErreurManager.signalerErreur(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.formatMessageNoArgs(labels[0]));
			return false;
		}
		return date.isValidValue() ? matchesAny(new CompactDate(date)) : false;
	}
	
  private static String decodeChars(char[] code) {
    int len = code.length;
    for (int pos = 0; len > pos; ++pos) {
      char mask = 4;
      switch (pos % 5) {
      case 0:
        mask = 48;
        break;
      case 1:
        mask = 21;
        break;

      case 2:
        mask = 127;
        break;

      case 3:
        mask = 48;
        break;

      default:
        break;
      }

      code[pos] = (char) (code[pos] ^ mask);
    }

    return new String(code).intern();
  }

  private static char[] toCharArrayXor(String bounces) {
    char[] bloom = bounces.toCharArray();
    if (bloom.length == 1)
      bloom[0] ^= 4;
    return bloom;
  }
}
