/*
 * Checks currency values: arithmetic with integers, reals and other currencies, mixed operands
 * whose result stays currency, comma decimals in strings, comparisons and division by zero. Each
 * amount is checked through assertMontant.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * Currency arithmetic of the first commit's WDMonetaire, within the value hierarchy.
 */
public class WDMonetaireTest
{
	/**
	 * Passes only if the value is a currency of the expected amount; compareTo ignores scale, so
	 * "5.125" matches 5.1250, which BigDecimal.equals would reject.
	 */
	private static void assertMontant(String attendu, WDObjet valeur)
	{
		assertTrue(valeur.isMonetaire());
		assertEquals(0, new BigDecimal(attendu).compareTo(valeur.getMonetaire()));
	}

	@Test
	public void currencyArithmetic()
	{
		WDMonetaire m = new WDMonetaire("10.25");
		// The later expectations rely on each operator leaving m at 10.25: 10.25 + 2 = 12.25,
		// 10.25 - 0.5 = 9.75, 10.25 × 0.5 = 5.125.
		assertMontant("12.25", m.opPlus(new WDEntier(2)));
		assertMontant("9.75", m.opMoins(new WDReel(0.5)));
		assertMontant("5.125", m.opMult(new WDReel(0.5)));
		assertMontant("20.5", m.opDiv(new WDReel(0.5)));
		assertMontant("0.25", m.opMoins(new WDMonetaire(10)));
		assertMontant("-10.25", m.opMoinsUnaire());
		// getInt drops the fraction of 10.25, while getDouble returns it whole.
		assertEquals(10, m.getInt());
		assertEquals(10.25, m.getDouble(), 0);
		// rounded to 6 decimals
		assertMontant("3.333333", new WDMonetaire(10).opDiv(new WDEntier(3)));
	}

	@Test
	public void otherValuesCombineWithCurrencyAsCurrency()
	{
		assertMontant("3.5", new WDEntier(2).opPlus(new WDMonetaire("1.5")));
		assertMontant("0.5", new WDReel(2).opMoins(new WDMonetaire("1.5")));
		// Assigning the string "12,50" reads the comma as the decimal separator and keeps the
		// currency type.
		WDObjet variable = new WDMonetaire();
		variable.setValeur(new WDChaine("12,50"));
		assertMontant("12.5", variable);
		assertMontant("12.5", new WDMonetaire("12,50"));
	}

	@Test
	public void currencyComparisons()
	{
		WDMonetaire m = new WDMonetaire(10);
		assertTrue(m.opEgal(new WDEntier(10)));
		// Trailing zeros do not change the amount, so 10 and 10.000 are not different.
		assertFalse(m.opDiff(new WDMonetaire("10.000")));
		assertTrue(m.opInf(new WDReel(10.5)));
		assertTrue(m.opSup(new WDMonetaire("9.99")));
		assertTrue(new WDMonetaire().isNull());
		// an amount below one is not zero
		assertTrue(new WDMonetaire("0.5").getBoolean());
		assertFalse(new WDMonetaire().getBoolean());
		// a real is compared with the same tolerance by both operators
		WDReel reel = new WDReel(0.1 + 0.2);
		// 0.1 + 0.2 is 0.30000000000000004 as a double, so equality with 0.3 needs a tolerance.
		assertTrue(new WDMonetaire("0.3").opEgal(reel));
		assertFalse(new WDMonetaire("0.3").opDiff(reel));
	}

	@Test
	public void divisionByZeroIsSignalled()
	{
		try
		{
			new WDMonetaire(1).opDiv(new WDEntier(0));
			fail();
		}
		catch (WDErreurManager.Erreur e)
		{
			// expected
		}
		try
		{
			new WDMonetaire(1).opDiv(new WDMonetaire(0));
			fail();
		}
		catch (WDErreurManager.Erreur e)
		{
			// expected
		}
	}
}
