/*
 * Checks date helpers: year/month/day differences, signed durations, month bounds, Easter, the
 * movable holidays derived from Easter, holiday rules by month-day or full date, CompactDate
 * conversions and ordering, and TimeOfDay parsing. WeekUtils keeps its rules and holiday table in
 * static state, so each test relies on tearDown to clear it.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.*;

import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

/**
 * Date utilities and holiday rules: DateUtils, WeekUtils, CompactDate, TimeOfDay.
 */
@RunWith(RobolectricTestRunner.class)
public class DateHolidayTest {

	/**
	 * Clears the static holiday rules so rules added by one test do not make another test's dates
	 * holidays.
	 */
	@After
	public void tearDown() {
		WeekUtils.clear();
	}

	/**
	 * The first difference reads 1 year, 2 months, 28 days: 15 Jan 2023 to 15 Mar 2024 is 1 year 2
	 * months, the day 12 being below 15, then 15 Mar to 12 Apr is 28 days.
	 */
	@Test
	public void dateUtilitiesComputeDifferencesMonthBoundsAndEaster() {
		// difference "YYYYMMDD", borrowing a month when the day is smaller
		assertEquals("00010228", DateUtils.getDateDifferenceString(new WDDate("20230115"), new WDDate("20240412")));
		// With the end before the start the difference is an empty string.
		assertEquals("", DateUtils.getDateDifferenceString(new WDDate("20240412"), new WDDate("20230115")));
		// signed duration "+DDDDDDDHHMMSSCC"
		assertEquals("+0000001013000" + "50",
				DateUtils.getDurationString(new WDDateHeure("20240101100000000"), new WDDateHeure("20240102113000500")));
		// February 2024 ends on the 29th because 2024 is a leap year.
		assertEquals("20240229", DateUtils.createLastDayOfMonth(2024, 2).getString());
		assertEquals("20230201", DateUtils.createFirstDayOfMonth(2023, 2).getString());
		assertEquals("20240331", DateUtils.getEasterDateString(2024));
		assertEquals("20250420", DateUtils.getEasterDateString(2025));
		// Out of the range that getEasterDateString supports, it returns an empty string rather
		// than a date.
		assertEquals("", DateUtils.getEasterDateString(1500));
		// Compares against the day number of a WDDate built with no argument.
		assertEquals(new WDDate().getDayNumber(), DateUtils.getCurrentDay());
	}

	/**
	 * Entries are {month, day} with 1-based months; 2024 Easter is 31 March, so Good Friday is 29
	 * March (-2), Easter Monday 1 April (+1), Ascension 9 May (+39) and Whit Monday 20 May (+50).
	 * In 2025, Easter on 20 April gives 18 April and 9 June.
	 */
	@Test
	public void easterHolidaysAreExact() {
		// Good Friday, Easter Monday, Ascension, Whit Monday of 2024 and 2025
		WeekUtils.computeHolidays(2024);
		assertArrayEquals(new short[] {3, 29}, WeekUtils.holidayDates[4]);
		assertArrayEquals(new short[] {4, 1}, WeekUtils.holidayDates[2]);
		assertArrayEquals(new short[] {5, 9}, WeekUtils.holidayDates[1]);
		assertArrayEquals(new short[] {5, 20}, WeekUtils.holidayDates[3]);
		WeekUtils.computeHolidays(2025);
		assertArrayEquals(new short[] {4, 18}, WeekUtils.holidayDates[4]);
		assertArrayEquals(new short[] {6, 9}, WeekUtils.holidayDates[3]);
	}

	@Test
	public void holidayRulesMatchMonthDayAndFullDate() {
		// Before any rule is added, 14 July is not a holiday.
		assertFalse(WeekUtils.isHoliday(new WDDate("20240714"), false));
		// A four-digit rule matches that month and day in every year; an eight-digit rule matches
		// that single date only.
		WeekUtils.addRule("0714");
		WeekUtils.addRule("20240815");
		assertTrue(WeekUtils.isHoliday(new WDDate("20240714"), false));
		assertTrue(WeekUtils.isHoliday(new WDDate("20300714"), false));
		assertTrue(WeekUtils.isHoliday(new WDDate("20240815"), false));
		assertFalse(WeekUtils.isHoliday(new WDDate("20250815"), false));
		assertFalse(WeekUtils.isHoliday(new WDDate("20240713"), false));
		// the compact date caches its flag from the same rules
		assertTrue(new CompactDate(new WDDate("20240714")).isHoliday());
	}

	@Test
	public void compactDateFromCalendarKeepsMonthAndWeekDay() {
		// GregorianCalendar months count from 0, while CompactDate.getMonth counts from 1, hence 3
		// for MARCH.
		GregorianCalendar cal = new GregorianCalendar(2024, GregorianCalendar.MARCH, 17); // a Sunday
		CompactDate d = new CompactDate(cal);
		assertEquals(3, d.getMonth());
		assertEquals(17, d.getDay());
		assertEquals(2024, d.getYear());
		assertTrue(d.isSunday());
		assertEquals(3, d.getWeek());
		// A CompactDate built from a calendar equals one built from the same WDDate.
		assertEquals(d, new CompactDate(new WDDate("20240317")));
		GregorianCalendar back = new GregorianCalendar();
		// copyTo writes back in calendar terms, so the month is 0-based again.
		d.copyTo(back);
		assertEquals(GregorianCalendar.MARCH, back.get(GregorianCalendar.MONTH));
		assertTrue(new CompactDate(new WDDate("20240318")).isAfter(d));
		// between its bounds, a missing bound being no bound
		CompactDate debut = new CompactDate(new WDDate("20240101"));
		CompactDate fin = new CompactDate(new WDDate("20241231"));
		assertTrue(new CompactDate(new WDDate("20240615")).isBetween(debut, fin));
		assertFalse(new CompactDate(new WDDate("20250615")).isBetween(debut, fin));
		// A null upper bound is no bound, so a date after the lower bound is inside.
		assertTrue(new CompactDate(new WDDate("20250615")).isBetween(debut, null));
	}

	@Test
	public void timeOfDayParsesAndCompares() {
		// The digits read as hour 14, minute 30, second 05 and a remainder; toMinutes ignores
		// seconds: 14 × 60 + 30 = 870.
		TimeOfDay t = TimeOfDay.parse("143005000");
		assertEquals(14, t.getHour());
		assertEquals(30, t.getMinute());
		assertEquals(5, t.getSecond());
		assertEquals(870, t.toMinutes());
		// Four digits are enough for hour and minute; 16:15 is 975 minutes, 975 - 870 = 105.
		TimeOfDay u = TimeOfDay.parse("1615");
		assertTrue(u.isAfter(t));
		assertEquals(105, u.minutesBetween(t));
		// A string too short to hold an hour gives null, while minute 61 is rejected with an
		// exception.
		assertNull(TimeOfDay.parse("1"));
		try {
			TimeOfDay.parse("2561");
			fail("minute 61 accepted");
		}
		catch (IllegalArgumentException expected) {
		}
	}
}
