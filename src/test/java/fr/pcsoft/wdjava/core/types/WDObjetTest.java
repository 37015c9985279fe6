/*
 * Checks the value classes as the windows use them: concatenation and comparison of strings,
 * integer arithmetic that widens to real or long, conversions between strings, numbers and
 * booleans, errors for division by zero and misuse, and date arithmetic. The nested Objet stores
 * properties in a map so that property access through a WDInstance wrapper can be observed on the
 * wrapped object.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDInstance;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

/**
 * Values and their operators as the windows use them.
 */
public class WDObjetTest
{
	/** An object with properties, as a marker is. */
	private static class Objet extends WDObjet
	{
		/**
		 * Keyed by property; getProp returns null for a property never set.
		 */
		final Map<EWDPropriete, WDObjet> props = new EnumMap<EWDPropriete, WDObjet>(EWDPropriete.class);

		@Override
		public WDObjet getProp(EWDPropriete p)
		{
			return props.get(p);
		}

		@Override
		public void setProp(EWDPropriete p, WDObjet v)
		{
			props.put(p, v);
		}
	}

	@Test
	public void windowStatementsGiveTheExpectedValues()
	{
		// "latitude" + "," + "longitude", as sent to the reverse geocoder
		WDObjet lat = new WDReel(48.85), lon = new WDReel(2.35);
		// A real plus a string concatenates as text, and 48.85 prints with no trailing digits.
		assertEquals("48.85,2.35", lat.opPlus(",").opPlus(lon).getString());
		// a street compared with "" and a boolean answer compared with false
		assertTrue(new WDChaineU("Rue de Rivoli").opDiff(""));
		// An empty string is not different from "", so this comparison is false.
		assertFalse(new WDChaineU("").opDiff(""));
		assertTrue(new WDBooleen(false).opEgal(false));
		// state comparison and assignment between integers
		WDObjet etat = new WDEntier(2);
		assertTrue(etat.opEgal(new WDEntier(2)));
		// setValeur changes etat in place, so the same object now reads 3.
		etat.setValeur(new WDEntier(3));
		assertEquals(3, etat.getInt());
		// a marker held by an instance variable: properties reach the marker
		Objet marqueur = new Objet();
		// The instance wraps marqueur: setProp on the wrapper lands in the marker's own map.
		WDObjet instance = new WDInstance(marqueur);
		instance.setProp(EWDPropriete.PROP_NOM, "7");
		assertEquals("7", marqueur.getProp(EWDPropriete.PROP_NOM).getString());
		// checkType hands back the wrapped object itself, not a copy.
		assertSame(marqueur, instance.checkType(Objet.class));
	}

	@Test
	public void arithmeticPicksTheResultType()
	{
		// Integer plus real gives a real: 1 + 0.5 = 1.5.
		WDObjet somme = new WDEntier(1).opPlus(new WDReel(0.5));
		assertTrue(somme.isReel());
		assertEquals(1.5, somme.getDouble(), 0);
		// 7 / 2 does not truncate: the result becomes a real, 3.5, while 6 / 3 divides exactly and
		// stays an integer.
		WDObjet quotient = new WDEntier(7).opDiv(new WDEntier(2));
		assertTrue(quotient.isReel());
		assertEquals(3.5, quotient.getDouble(), 0);
		assertTrue(new WDEntier(6).opDiv(new WDEntier(3)).isEntier());
		assertEquals(1, new WDEntier(7).opMod(new WDEntier(3)).getInt());
		// Integer.MAX_VALUE + 1 does not wrap to a negative: getLong reads 2147483648.
		WDObjet grand = new WDEntier(Integer.MAX_VALUE).opPlus(1);
		assertEquals(Integer.MAX_VALUE + 1L, grand.getLong());
		assertEquals(-5, new WDEntier(5).opMoinsUnaire().getInt());
		WDObjet n = new WDEntier(4);
		// opInc changes n in place, from 4 to 5.
		n.opInc();
		assertEquals(5, n.getInt());
		// a numeric string takes part in a calculation as a number
		assertEquals(3.5, new WDChaine("2,5").opMoins(new WDEntier(-1)).getDouble(), 0);
	}

	@Test
	public void divisionByZeroIsARuntimeError()
	{
		try
		{
			// Both an integer division by zero and a real modulo by zero raise
			// WDErreurManager.Erreur; fail() is reached only if nothing is thrown.
			new WDEntier(1).opDiv(new WDEntier(0));
			fail();
		}
		catch (WDErreurManager.Erreur e)
		{
			// expected
		}
		try
		{
			new WDReel(1).opMod(new WDReel(0));
			fail();
		}
		catch (WDErreurManager.Erreur e)
		{
			// expected
		}
	}

	@Test
	public void comparisons()
	{
		// strings compare as text, numbers as numbers
		assertTrue(new WDChaine("10").opInf(new WDChaine("9")));
		assertTrue(new WDEntier(10).opSup(new WDReel(9.5)));
		assertTrue(new WDEntier(3).opEgal(new WDReel(3.0)));
		// The string "3" is converted and compared as the number 3.
		assertTrue(new WDEntier(3).opEgal(new WDChaine("3")));
		assertFalse(new WDEntier(3).opDiff(3));
		assertTrue(new WDReel(2.5).opSupEgal(new WDEntier(2)));
		assertTrue(new WDBooleen(true).opEgal(new WDBooleen(true)));
	}

	@Test
	public void conversions()
	{
		// The leading number is read with a comma decimal and the trailing " €" is ignored.
		assertEquals(12.5, new WDChaine("12,5 €").getDouble(), 0);
		// The leading space is skipped and -3.9 is truncated toward zero to -3; a string with no
		// number gives 0.
		assertEquals(-3, new WDChaine(" -3.9").getInt());
		assertEquals(0, new WDChaine("abc").getInt());
		// A real with no fraction prints without ".0".
		assertEquals("2", new WDReel(2.0).getString());
		assertEquals("0.1", new WDReel(0.1).getString());
		assertEquals("1", new WDBooleen(true).getString());
		assertTrue(new WDChaine("1").getBoolean());
		assertFalse(new WDChaine("0").getBoolean());
		// Both the constructor and setValeur truncate a real: 3.9 gives 3, 7.8 gives 7.
		assertEquals(3, new WDEntier(3.9).getInt());
		WDObjet e = new WDEntier();
		e.setValeur(new WDReel(7.8));
		assertEquals(7, e.getInt());
		WDObjet c = new WDChaine();
		c.setValeur(new WDEntier(42));
		assertEquals("42", c.getString());
	}

	@Test
	public void unallocatedObjectsAndNonArraysSignalErrors()
	{
		try
		{
			// Reading a property of the shared unallocated reference raises a runtime error.
			WDVarNonAllouee.ref.getProp(EWDPropriete.PROP_NOM);
			fail();
		}
		catch (WDErreurManager.Erreur e)
		{
			// expected
		}
		try
		{
			// Indexing a value that is not an array raises a runtime error.
			new WDEntier(1).get(1);
			fail();
		}
		catch (WDErreurManager.Erreur e)
		{
			// expected
		}
		// checkType against the wrong class returns null instead of throwing.
		assertNull(new WDEntier(1).checkType(WDChaine.class));
	}

	@Test
	public void datesClampAndShiftByDay()
	{
		WDDate d = new WDDate("20240215");
		// Day 31 does not exist in February 2024, a leap year, so the day is clamped to 29.
		d.setJour(31);
		assertEquals("20240229", d.getString());
		// 29 February plus 20 days is 20 March; subtracting 20 days returns to 29 February.
		d.opIncProp(EWDPropriete.PROP_JOUR, new WDEntier(20));
		assertEquals("20240320", d.getString());
		d.opDecProp(EWDPropriete.PROP_JOUR, new WDEntier(20));
		assertEquals("20240229", d.getString());
		assertEquals(4, d.getDayOfWeek()); // Thursday
		assertTrue(new WDDate("20230101").opInf(d));
		// 2023 is not a leap year, so 29 February 2023 is not a valid value.
		assertFalse(new WDDate("20230229").isValidValue());
	}
}
