/*
 * Checks three small helpers: a chronometer whose elapsed time freezes on stop and continues on
 * resume, tolerant double comparisons, and decimal and grouping separators read from the default
 * locale.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

/**
 * Small helpers: chronometer, double tolerance, locale separators.
 */
public class SmallHelpersTest {

	@Test
	public void chronometerKeepsElapsedTimeAcrossStopAndResume() throws Exception {
		Chronometer c = new Chronometer(1);
		c.start();
		Thread.sleep(30);
		c.stop();
		// After stop, elapsed time is frozen: it is still the same value 30 ms later.
		long arret = c.getElapsed();
		assertTrue(arret >= 30);
		Thread.sleep(30);
		assertEquals(arret, c.getElapsed());
		c.resume(); // from the stored time
		Thread.sleep(30);
		assertTrue(c.getElapsed() >= arret + 30);
		// reset brings elapsed time back to 0.
		c.reset();
		assertEquals(0, c.getElapsed());
	}

	@Test
	public void numbersCompareWithinTolerance() {
		// 0.1 + 0.2 differs from 0.3 by about 5.5e-17, inside the tolerance; 0.3 against 0.30001
		// differs by 1e-5, outside it.
		assertTrue(NumberUtils.isEqual(0.1 + 0.2, 0.3));
		assertFalse(NumberUtils.isEqual(0.3, 0.30001));
		// A difference of 1e-10 from an integer still counts as equal.
		assertTrue(NumberUtils.isEqualToInt(2.0000000001, 2));
		assertTrue(NumberUtils.isLongEqualToDouble(5L, 5.0));
		assertFalse(NumberUtils.isIntEqualToDouble(5, 5.1));
	}

	@Test
	public void localeSeparatorsComeFromTheDefaultLocale() {
		java.text.DecimalFormatSymbols s = java.text.DecimalFormatSymbols.getInstance(Locale.getDefault());
		assertEquals(s.getDecimalSeparator(), LocaleFormat.decimalSeparator);
		// A non-breaking space grouping separator is expected as a plain space in LocaleFormat.
		char groupe = s.getGroupingSeparator() == '\u00A0' ? ' ' : s.getGroupingSeparator();
		assertEquals(groupe, LocaleFormat.groupingSeparator);
	}
}
