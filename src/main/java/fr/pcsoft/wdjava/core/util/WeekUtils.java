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
	private static final int KIND_ZERO = 0;
	private static final int KIND_ONE = 1;
	private static final int KIND_TWO = 2;
	private static final int KIND_THREE= 3;
	private static final int KIND_FOUR = 4;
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
  
	private static HashSet rules = null;
	private static short lastYear = -1;
	static short holidayDates[][] = null;
	public static synchronized void clear()
	{
		if (rules != null) rules.clear();
	}


	static final void computeHolidays(int year)
	{
		if (year != lastYear)
		{
			short[] computeEaster = DateUtils.computeEaster(year);
			if (computeEaster != null)
			{
				if (holidayDates == null) holidayDates = new short[5][2];
				
				holidayDates[0][0]=computeEaster[1];
				holidayDates[0][1]=computeEaster[2];
		
				GregorianCalendar calendar = CoreUtils.getCalendar();
				calendar.set(year, DateUtils.toZeroBasedIndex(computeEaster[1]), computeEaster[2]);
				calendar.add(Calendar.DAY_OF_YEAR, -2);
				holidayDates[4][0] = (short)DateUtils.toOneBasedIndex(calendar.get(Calendar.MONTH));
				holidayDates[4][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
				
				calendar.add(Calendar.DAY_OF_YEAR, +3);
				holidayDates[2][0] = (short)DateUtils.toOneBasedIndex(calendar.get(Calendar.MONTH));
				holidayDates[2][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
				
				calendar.add(Calendar.DAY_OF_YEAR, +38);
				holidayDates[1][0] = (short)DateUtils.toOneBasedIndex(calendar.get(Calendar.MONTH));
				holidayDates[1][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
				
				calendar.add(Calendar.DAY_OF_YEAR, +11);
				holidayDates[3][0] = (short)DateUtils.toOneBasedIndex(calendar.get(Calendar.MONTH));
				holidayDates[3][1] = (short)calendar.get(Calendar.DAY_OF_MONTH);
				lastYear = (short)year;
			}
			else
			{
				holidayDates = null;
				lastYear = -1;
			}
		}
	}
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
					kind = KIND_ZERO;
				}
				else
				{
					if (pattern.equals(labels[4]))
					{
						kind = KIND_TWO;
					}
					else
					{
						if (pattern.equals(labels[1]))
						{
							kind = KIND_ONE;
						}
						else
						{
							if (pattern.equals(labels[2]))
							{
								kind = KIND_THREE;
							}
							else
							{
								if (pattern.equals(labels[6]))
								{
									kind = KIND_FOUR;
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
					rules.add(new DateRule6(pattern));
				}
				break;
			}
			case 8:
			{
				rules.add(new DateRule8(pattern));
				break;
			}
			default:
			{
				break;
			}
		}
	}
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
