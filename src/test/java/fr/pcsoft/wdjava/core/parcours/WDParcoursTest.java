/*
 * Checks FOR EACH walks over the pieces of a string split by a separator and over a simple array,
 * forward, backward and from a given index. parcourir drives a walk as a loop does, calling
 * testParcours before each read of the loop variable, and always ends it with finParcours.
 */
package fr.pcsoft.wdjava.core.parcours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.parcours.chaine.WDParcoursSousChaine;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * FOR EACH walks built on the first commit's BaseParcours.
 */
public class WDParcoursTest
{
	private static List<String> parcourir(IWDParcours p)
	{
		List<String> vus = new ArrayList<String>();
		try
		{
			while (p.testParcours())
				vus.add(p.getVariableParcours().getString());
		}
		finally
		{
			// finParcours runs even when a step throws, so the walk is always closed.
			p.finParcours();
		}
		return vus;
	}

	@Test
	public void walkingTheAnswerOfTheServiceBySeparator()
	{
		WDObjet morceau = new WDChaineU();
		// The source is split at "$"; each piece is written into morceau, which keeps the last
		// piece once the walk ends.
		IWDParcours p = WDParcoursSousChaine.pourTout(morceau, null, null, new WDChaineU("48.1@2.3@1@7$48.2@2.4@2@8"), "$", 2);
		assertEquals(List.of("48.1@2.3@1@7", "48.2@2.4@2@8"), parcourir(p));
		assertEquals("48.2@2.4@2@8", morceau.getString());
	}

	@Test
	public void emptySourceGivesNoPassAndEmptyPiecesAreKept()
	{
		// An empty source gives no pass at all, not one empty piece, while "a$$b" keeps the empty
		// piece between its two separators.
		assertFalse(WDParcoursSousChaine.pourTout(new WDChaine(), null, null, new WDChaine(""), "$", 2).testParcours());
		assertEquals(List.of("a", "", "b"), parcourir(WDParcoursSousChaine.pourTout(new WDChaine(), null, null, new WDChaine("a$$b"), "$", 0)));
		// a separator of several characters; the rank variable follows
		WDObjet rang = new WDEntier();
		// The rank variable receives the 1-based index of the current piece: after the second step
		// it is 2 and the piece is "y", and a third step ends the walk.
		IWDParcours p = WDParcoursSousChaine.pourTout(new WDChaine(), rang, null, new WDChaine("x<>y"), "<>", 0);
		assertTrue(p.testParcours());
		assertTrue(p.testParcours());
		assertEquals(2, rang.getInt());
		assertEquals("y", p.getVariableParcours().getString());
		assertFalse(p.testParcours());
	}

	@Test
	public void walkingAnArrayThroughCollectionParcours()
	{
		WDTableauSimple t = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur()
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
		for (String s : new String[] { "a", "b", "c" })
			t.appendElement(new WDChaine(s));
		// With true, false the walk goes forward; with false, true it goes backward, giving c, b,
		// a.
		assertEquals(List.of("a", "b", "c"), parcourir(t.createIterator(null, null, null, null, true, false)));
		assertEquals(List.of("c", "b", "a"), parcourir(t.createIterator(null, null, null, null, false, true)));
		// A first argument of 2 starts the walk at the second element, so "a" is skipped.
		assertEquals(List.of("b", "c"), parcourir(t.createIterator(new WDEntier(2), null, null, null, true, false)));
	}
}
