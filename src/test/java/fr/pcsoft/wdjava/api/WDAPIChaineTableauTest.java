/*
 * Checks ExtraitChaine and Val on the @-separated place records that the service returns, and the
 * simple array's 1-based subscripts emptied by TableauSupprimeTout.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.junit.Test;

/**
 * ExtraitChaine/Val on a place record, and the 1-based array emptied by TableauSupprimeTout.
 */
public class WDAPIChaineTableauTest
{
	private static final WDChaineU AROBASE = new WDChaineU("@");

	@Test
	public void fieldsOfAPlaceRecord()
	{
		WDObjet place = new WDChaineU("48.8566@2.3522@1@17");
		// Ranks start at 1: rank 1 is the text before the first "@".
		assertEquals("48.8566", WDAPIChaine.extraitChaine(place, 1, AROBASE, 0).getString());
		assertEquals(2.3522, WDAPIChaine.val(WDAPIChaine.extraitChaine(place, 2, AROBASE, 0)).getDouble(), 0);
		WDObjet gratuit = new WDEntier();
		// Val of "1" is assigned into an integer variable, which then holds 1.
		gratuit.setValeur(WDAPIChaine.val(WDAPIChaine.extraitChaine(place, 3, AROBASE, 0)));
		assertEquals(1, gratuit.getInt());
		assertEquals("17", WDAPIChaine.val(WDAPIChaine.extraitChaine(place, 4, AROBASE, 0)).getString());
		assertFalse(WDAPIVM.enModeSimulateur().getBoolean());
	}

	@Test
	public void ranksOutsideTheStringAndValOfText()
	{
		WDObjet s = new WDChaine("a,,b");
		// "a,,b" gives the pieces "a", "" and "b": rank 2 is the empty piece, and ranks 4 and 0
		// fall outside, giving an empty string rather than an error.
		assertEquals("", WDAPIChaine.extraitChaine(s, 2, new WDChaine(","), 0).getString());
		assertEquals("b", WDAPIChaine.extraitChaine(s, 3, new WDChaine(","), 0).getString());
		assertEquals("", WDAPIChaine.extraitChaine(s, 4, new WDChaine(","), 0).getString());
		assertEquals("", WDAPIChaine.extraitChaine(s, 0, new WDChaine(","), 0).getString());
		assertTrue(WDAPIChaine.val(new WDChaine("12")).isEntier());
		assertTrue(WDAPIChaine.val(new WDChaine("1.5")).isReel());
		// Text that does not start with a number gives 0.
		assertEquals(0, WDAPIChaine.val(new WDChaine("abc")).getInt());
		// Val skips leading spaces, takes a comma as decimal separator and stops at the first
		// character that is not part of the number, so " -3,5 km" gives -3.5.
		assertEquals(-3.5, WDAPIChaine.val(new WDChaine(" -3,5 km")).getDouble(), 0);
		// 12345678901 exceeds the int range and is kept whole as a long.
		assertEquals(12345678901L, WDAPIChaine.val(new WDChaine("12345678901")).getLong());
	}

	@Test
	public void arrayFromOneEmptiedByTableauSupprimeTout()
	{
		// One dimension of size 0 makes an empty array that grows on append, its elements made by
		// the allocator as WDChaine.
		WDObjet tab = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur()
		{
			public WDObjet creerInstance()
			{
				return new WDChaine();
			}

			public Class getClasseWD()
			{
				return WDChaine.class;
			}

			public int getTypeWL()
			{
				return 16;
			}

			public boolean isDynamique()
			{
				return false;
			}
		});
		WDTableauSimple t = tab.checkType(WDTableauSimple.class);
		WDChaine ajoutee = new WDChaine("Rue de Rivoli");
		t.appendElement(ajoutee);
		t.appendElement(new WDChaine("Quai d'Orsay"));
		// The next assertion shows the array does not share the appended object: changing it
		// leaves element 1 unchanged.
		ajoutee.setValeur("changed");
		assertEquals("Rue de Rivoli", tab.get(1).getString());
		assertEquals("Quai d'Orsay", tab.get(2).getString());
		// Once emptied, subscript 1 raises the runtime's error, since nothing is left at the first
		// subscript.
		WDAPITableau.tableauSupprimeTout(tab);
		assertEquals(0, t.getCount());
		try
		{
			tab.get(1);
			fail();
		}
		catch (WDErreurManager.Erreur e)
		{
			// expected: nothing left at subscript 1
		}
		try
		{
			// A non-array argument also raises the runtime's error.
			WDAPITableau.tableauSupprimeTout(new WDEntier(1));
			fail();
		}
		catch (WDErreurManager.Erreur e)
		{
			// expected: not an array
		}
	}
}
