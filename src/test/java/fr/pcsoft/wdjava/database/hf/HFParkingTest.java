/*
 * Drives the local "parking" file through WDAPIHF: ajoute builds a record from an "@"-separated
 * string and adds it, cherche searches on idbdd, and parcours walks the file. Searches, walks and
 * hRaz all act on the file's one current record, so each assertion reads the items as the last
 * call left them. The file is declared with the same four columns before and after each test, and
 * the last test uses SqliteDatabase on a database of its own.
 */
package fr.pcsoft.wdjava.database.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.database.hf.ddl.SqliteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local data file "parking" as GWDFFEN_Accueil.fWD_gET_Parking uses it: WDAPIHF calls and the file walk.
 */
@RunWith(RobolectricTestRunner.class)
public class HFParkingTest
{
	@Before
	public void declareParking()
	{
		// The file's records end up in this context's database as "parking.db", which
		// recordsStayInTheAppDatabaseAcrossDeclarations checks, so the context is set before the
		// declaration.
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// the declaration GWDPParkshare makes at project start
		WDHF_Manager.declarerFichier(new HFFile("parking", new Column("idbdd", 5, 4, 1), new Column("latitude", 7, 8, 0), new Column("longitude", 7, 8, 0),
				new Column("estgratuit", 5, 4, 0)));
	}

	@After
	public void declareParkingAgain()
	{
		// the next test starts from the project's declaration, not from this test's data
		WDHF_Manager.declarerFichier(new HFFile("parking", new Column("idbdd", 5, 4, 1), new Column("latitude", 7, 8, 0), new Column("longitude", 7, 8, 0),
				new Column("estgratuit", 5, 4, 0)));
	}

	/**
	 * Looked up by name on each call instead of kept in a field, so after declareParking runs
	 * again mid-test it reaches the file as declared then.
	 */
	private static HFFile parking()
	{
		return WDAPIHF.getFichierSansCasseNiAccent("parking");
	}

	/** One piece of the server answer "idbdd@lat@lon@estgratuit", stored as fWD_gET_Parking stores it. */
	private static void ajoute(String piece)
	{
		WDChaine p = new WDChaine(piece);
		String[] items = {"idbdd", "latitude", "longitude", "estgratuit"};
		for (int i = 0; i < items.length; i++)
		{
			parking().getRubriqueSansCasseNiAccent(items[i]).setValeur(WDAPIChaine.val(WDAPIChaine.extraitChaine(p, i + 1, new WDChaineU("@"), 0)));
		}
		// The add writes the four items just set as a new record and must report true.
		assertTrue(WDAPIHF.hAjoute(parking()).getBoolean());
		// Empties the items, as hRazEmptiesTheItems checks, so this record's values do not remain
		// as the current record once ajoute returns.
		WDAPIHF.hRaz(parking());
	}

	private static boolean cherche(String id)
	{
		WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent("parking"), WDAPIHF.getRubriqueSansCasseNiAccent("idbdd"), WDAPIChaine.val(new WDChaine(id)));
		// hTrouve reports only the search just made, so it follows hLitRecherche directly; after a
		// failed search it is false even if an earlier one succeeded.
		return WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("parking")).getBoolean();
	}

	@Test
	public void parkingAddedIsFoundByItsIdWithItsValues()
	{
		ajoute("12@48.8566@2.3522@1");
		ajoute("42@45.764@4.8357@2");
		assertTrue(cherche("42"));
		assertEquals(42, parking().getRubriqueSansCasseNiAccent("idbdd").getInt());
		// Asked as "Latitude", the item is still found, since the item lookup ignores case.
		assertEquals(45.764, parking().getRubriqueSansCasseNiAccent("Latitude").getDouble(), 1e-9);
		assertEquals(4.8357, parking().getRubriqueSansCasseNiAccent("longitude").getDouble(), 1e-9);
		assertEquals(2, parking().getRubriqueSansCasseNiAccent("estgratuit").getInt());
	}

	@Test
	public void unknownIdIsNotFound()
	{
		assertFalse("empty file", cherche("7"));
		ajoute("12@48.8566@2.3522@1");
		assertFalse(cherche("7"));
		assertTrue(cherche("12"));
		assertFalse("the flag follows the last search", cherche("13"));
	}

	@Test
	public void hRazEmptiesTheItems()
	{
		HFFile f = parking();
		f.getRubriqueSansCasseNiAccent("idbdd").setValeur(WDAPIChaine.val(new WDChaine("5")));
		f.getRubriqueSansCasseNiAccent("latitude").setValeur(WDAPIChaine.val(new WDChaine("43.3")));
		f.getRubriqueSansCasseNiAccent("estgratuit").setValeur(WDAPIChaine.val(new WDChaine("1")));
		// Only three items were set and no record was added; hRaz alone must bring each of them
		// back to zero.
		WDAPIHF.hRaz(f);
		assertEquals(0, f.getRubriqueSansCasseNiAccent("idbdd").getInt());
		assertEquals(0.0, f.getRubriqueSansCasseNiAccent("latitude").getDouble(), 0);
		assertEquals(0, f.getRubriqueSansCasseNiAccent("estgratuit").getInt());
	}

	private static List<String> parcours()
	{
		List<String> vus = new ArrayList<String>();
		// With no key item, the walk follows the order the records were added in: 12, 3, 40 in the
		// test below.
		IWDParcours p = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("parking"), null, true);
		try
		{
			while (p.testParcours())
			{
				HFFile f = WDAPIHF.getFichierSansCasseNiAccent("parking");
				vus.add(new WDChaineU("Parking_").opPlus(f.getRubriqueSansCasseNiAccent("idbdd")).getString() + "@" + f.getRubriqueSansCasseNiAccent("latitude").getDouble()
						+ "@" + f.getRubriqueSansCasseNiAccent("longitude").getDouble() + "@" + f.getRubriqueSansCasseNiAccent("estgratuit").getInt());
			}
		}
		finally
		{
			// Closed in finally so the walk ends even when reading an item throws.
			p.finParcours();
		}
		return vus;
	}

	@Test
	public void pourToutWalksEveryRecordWithItsValues()
	{
		assertEquals(new ArrayList<String>(), parcours());
		ajoute("12@48.8566@2.3522@1");
		ajoute("3@45.764@4.8357@2");
		ajoute("40@43.2965@5.3698@0");
		assertEquals(Arrays.asList("Parking_12@48.8566@2.3522@1", "Parking_3@45.764@4.8357@2", "Parking_40@43.2965@5.3698@0"), parcours());
		// by key, descending
		List<Integer> ids = new ArrayList<Integer>();
		// With idbdd as key and false, the same three records come back in descending id order:
		// 40, 12, 3.
		IWDParcours p = WDParcoursFichier.pourTout(parking(), WDAPIHF.getRubriqueSansCasseNiAccent("idbdd"), false);
		while (p.testParcours())
			ids.add(parking().getRubriqueSansCasseNiAccent("idbdd").getInt());
		p.finParcours();
		assertEquals(Arrays.asList(40, 12, 3), ids);
	}

	@Test
	public void recordsStayInTheAppDatabaseAcrossDeclarations()
	{
		ajoute("12@48.8566@2.3522@1");
		declareParking(); // the project starts again
		// The record added under the first declaration is still found after the second one, with
		// its latitude.
		assertTrue(cherche("12"));
		assertEquals(48.8566, parking().getRubriqueSansCasseNiAccent("latitude").getDouble(), 1e-9);
		assertTrue(WDAppManager.getContext().getDatabasePath("parking.db").exists());
	}

	@Test
	public void sqliteDatabaseReadsOneIntValueAndNonePastTheEnd()
	{
		SqliteDatabase base = new SqliteDatabase();
		assertTrue(base.openDatabase("", "", "", "ints.db", ""));
		assertTrue(base.executeUpdate("CREATE TABLE t (n INTEGER)", 0));
		assertTrue(base.executeStatement("INSERT INTO t (n) VALUES (?)", new Object[]{Long.valueOf(7)}));
		assertEquals(Long.valueOf(1), base.getLastInsertId());
		assertTrue(base.executeQuery("SELECT n FROM t", true));
		assertEquals(Integer.valueOf(7), base.fetchIntValue(1, true));
		assertTrue(base.executeQuery("SELECT n FROM t WHERE n > 7", true));
		// When the query returns no row, fetchIntValue gives null, not 0.
		assertNull(base.fetchIntValue(1, true));
		// the second row of a one-row result does not exist
		assertTrue(base.executeQuery("SELECT n FROM t", true));
		Column n = new Column("n", 5, 4, 0);
		assertNull(base.fetchRows(new Object[]{n}, 1, 2));
		base.closeDatabase();
	}
}
