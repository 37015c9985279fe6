/*
 * Declares three files, place, zone and depot, adds two depot records and one zone record, and
 * reads item values through ColumnRef, LinkedColumnRef and ChainedColumnRef. Links go by item
 * values: place's idparking names a depot idbdd, place's idzone names a zone idzone, whose
 * idparking names a depot idbdd. Several tests first give depot a current record that is not
 * stored, then check that a reference reading through depot leaves that record in place. Unknown
 * items or records read as an empty string, and setColumn on an undeclared file deactivates the
 * reference.
 */
package fr.pcsoft.wdjava.database.hf.ref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.HFFile;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Column references: the current value of an item, directly, through one linked file and through two; the
 * linked files keep their current record.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnRefTest
{
	/**
	 * The HFFile each declaration returns, used to set and read current records directly.
	 */
	private HFFile depot;
	private HFFile zone;
	private HFFile place;

	@Before
	public void declareFiles()
	{
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		depot = WDHF_Manager.declarerFichier(new HFFile("depot", new Column("idbdd", 5, 4, 1), new Column("latitude", 7, 8, 0)));
		zone = WDHF_Manager.declarerFichier(new HFFile("zone", new Column("idzone", 5, 4, 1), new Column("idparking", 5, 4, 0)));
		place = WDHF_Manager.declarerFichier(new HFFile("place", new Column("idplace", 5, 4, 1), new Column("idparking", 5, 4, 0), new Column("idzone", 5, 4, 0)));
		ajoute(depot, "idbdd", 12, "latitude", 48.8566);
		ajoute(depot, "idbdd", 42, "latitude", 45.764);
		// place gets no stored record; tests only set its current items.
		ajoute(zone, "idzone", 7, "idparking", 42);
	}

	private static void ajoute(HFFile f, String cle, int id, String item, double valeur)
	{
		f.getRubriqueSansCasseNiAccent(cle).setValeur(new WDEntier(id));
		f.getRubriqueSansCasseNiAccent(item).setValeur(new WDReel(valeur));
		f.add();
		// reset empties the items after the add, so each file's current record starts empty;
		// zone's idzone still reads 0 at the end of chainedColumnRefGoesThroughTwoFiles.
		f.reset();
	}

	private void depotCourant(int id)
	{
		depot.getRubriqueSansCasseNiAccent("idbdd").setValeur(new WDEntier(id));
		depot.getRubriqueSansCasseNiAccent("latitude").setValeur(new WDReel(1.5));
	}

	@Test
	public void columnRefGivesTheCurrentValue()
	{
		depotCourant(99);
		assertEquals(1.5, new ColumnRef("depot", "Latitude").getValue().getDouble(), 0);
		assertEquals("", new ColumnRef("depot", "absente").getValue().getString());
	}

	@Test
	public void linkedColumnRefReadsTheLinkedRecordAndRestoresTheLinkedFile()
	{
		depotCourant(99);
		place.getRubriqueSansCasseNiAccent("idparking").setValeur(new WDEntier(42));
		// Arguments as used here: source file and item, linked file, its key item, and the item
		// returned; idparking 42 finds depot record 42, whose latitude is 45.764.
		LinkedColumnRef ref = new LinkedColumnRef("place", "idparking", "depot", "idbdd", "latitude");
		assertEquals(45.764, ref.getValue().getDouble(), 1e-9);
		assertEquals(99, depot.getRubriqueSansCasseNiAccent("idbdd").getInt());
		assertEquals(1.5, depot.getRubriqueSansCasseNiAccent("latitude").getDouble(), 0);

		// 5 matches no depot record.
		place.getRubriqueSansCasseNiAccent("idparking").setValeur(new WDEntier(5));
		assertEquals("no linked record", "", ref.getValue().getString());
	}

	@Test
	public void chainedColumnRefGoesThroughTwoFiles()
	{
		depotCourant(99);
		place.getRubriqueSansCasseNiAccent("idzone").setValeur(new WDEntier(7));
		// place's idzone 7 finds zone record 7, its idparking 42 finds depot record 42, and that
		// record's latitude is returned.
		ChainedColumnRef ref = new ChainedColumnRef("place", "idzone", "zone", "idzone", "idparking", "depot", "idbdd", "latitude");
		assertEquals(45.764, ref.getValue().getDouble(), 1e-9);
		assertEquals(99, depot.getRubriqueSansCasseNiAccent("idbdd").getInt());
		assertEquals(0, zone.getRubriqueSansCasseNiAccent("idzone").getInt());
	}

	@Test
	public void linkPathsOfTwoPartsLeaveTheLinkUnset() // the link path needs a third part (the returned item)
	{
		LinkedColumnRef linked = new LinkedColumnRef("pa", "zi");
		assertNull(linked.getColumnName());
		ChainedColumnRef chained = new ChainedColumnRef("pa", "zi", "pl");
		assertNull(chained.getColumnName());
		// a whole link path, then a destination path of two parts
		assertNull(new ChainedColumnRef("pa", "lnk", "zi").getColumnName());
	}

	@Test
	public void setColumnOnAFileThatIsNotDeclaredDeactivatesTheReference()
	{
		ColumnRef ref = new ColumnRef("depot", "idbdd");
		ref.setColumn("latitude");
		assertTrue(ref.isActive());
		ref = new ColumnRef("inconnu", "idbdd");
		ref.setColumn("latitude");
		assertFalse(ref.isActive());
		LinkedColumnRef linked = new LinkedColumnRef("place", "idparking", "inconnu", "idbdd", "latitude");
		linked.setColumn("latitude");
		assertFalse(linked.isActive());
		ChainedColumnRef chained = new ChainedColumnRef("place", "idzone", "zone", "idzone", "idparking", "inconnu", "idbdd", "latitude");
		chained.setColumn("latitude");
		assertFalse(chained.isActive());
	}
}
