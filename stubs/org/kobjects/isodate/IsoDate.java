// Stand-in: small working replacement of the ISO 8601 date helper used by the SOAP client library
// org.ksoap2, which no registry here serves; written from its caller (ws.binary.DateMarshal): reads an
// xsd:dateTime text "yyyy-mm-ddThh:mm:ss[.fff][Z|+hh:mm|-hh:mm]" (a bare date is midnight UTC).
package org.kobjects.isodate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class IsoDate
{
	public static final int DATE = 1;
	public static final int TIME = 2;
	public static final int DATE_TIME = 3;

	public static Date stringToDate(String text, int type)
	{
		String s = text.trim();
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		int pos = 0;
		if (type != TIME)
		{
			c.set(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(5, 7)) - 1,
					Integer.parseInt(s.substring(8, 10)));
			pos = 10;
			if (s.length() > pos && s.charAt(pos) == 'T')
			{
				pos++;
			}
		}
		if (type != DATE && s.length() >= pos + 8 && s.charAt(pos + 2) == ':')
		{
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s.substring(pos, pos + 2)));
			c.set(Calendar.MINUTE, Integer.parseInt(s.substring(pos + 3, pos + 5)));
			c.set(Calendar.SECOND, Integer.parseInt(s.substring(pos + 6, pos + 8)));
			pos += 8;
			if (s.length() > pos && s.charAt(pos) == '.')
			{
				int fin = pos + 1;
				while (fin < s.length() && Character.isDigit(s.charAt(fin)))
				{
					fin++;
				}
				String fraction = (s.substring(pos + 1, fin) + "000").substring(0, 3);
				c.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
				pos = fin;
			}
		}
		long millis = c.getTimeInMillis();
		if (s.length() > pos && (s.charAt(pos) == '+' || s.charAt(pos) == '-'))
		{
			int offset = (Integer.parseInt(s.substring(pos + 1, pos + 3)) * 60 + Integer.parseInt(s.substring(pos + 4, pos + 6))) * 60000;
			millis -= s.charAt(pos) == '+' ? offset : -offset;
		}
		return new Date(millis);
	}
}
