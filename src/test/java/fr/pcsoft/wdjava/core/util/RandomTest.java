/*
 * Checks the seeded random helpers: the same seed repeats the same sequence, nextInRange stays
 * within inclusive bounds and rejects inverted ones, the UUID has the braced lowercase format, and
 * random strings use only the given characters.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Random numbers and random text.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomTest {

	@Test
	public void seededNumbersRepeatAndStayInRange() {
		// Reseeding with 42 replays the same draws, which the two asserts after the second setSeed
		// compare.
		RandomUtils.setSeed(42);
		double a = RandomUtils.nextDouble();
		int b = RandomUtils.nextInRange(1, 6);
		RandomUtils.setSeed(42);
		assertEquals(a, RandomUtils.nextDouble(), 0);
		assertEquals(b, RandomUtils.nextInRange(1, 6));
		// Sized 7 so that a value from 1 to 6 indexes it directly; slot 0 stays unused.
		boolean[] vus = new boolean[7];
		// Both bounds are inclusive: 500 seeded draws must hit each of 1 to 6 and nothing outside.
		for (int i = 0; i < 500; i++) {
			int v = RandomUtils.nextInRange(1, 6);
			assertTrue(v >= 1 && v <= 6);
			vus[v] = true;
		}
		for (int v = 1; v <= 6; v++)
			assertTrue(vus[v]);
		// Equal bounds return that single value; a lower bound above the upper raises a runtime
		// error.
		assertEquals(7, RandomUtils.nextInRange(7, 7));
		try {
			RandomUtils.nextInRange(5, 1);
			fail("inverted range accepted");
		}
		catch (WDErreurManager.Erreur expected) {
		}
		// With NO_BRACES + 1 the UUID is expected in braces, in lowercase hex grouped 8-4-4-4-12.
		String uuid = RandomUtils.randomUuid(RandomUtils.NO_BRACES + 1);
		assertTrue(uuid, uuid.matches("\\{[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\\}"));
	}

	@Test
	public void randomStringUsesOnlyTheAllowedCharacters() {
		// Each of the 40 characters must come from "abc"; a length of 0 gives an empty string.
		String s = RandomTextGenerator.randomString(40, "abc");
		assertTrue(s, s.matches("[abc]{40}"));
		assertEquals("", RandomTextGenerator.randomString(0, "abc"));
	}
}
