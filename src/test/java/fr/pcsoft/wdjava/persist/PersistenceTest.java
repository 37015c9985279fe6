/*
 * Saves values through the current PersistenceStore and reads them back, either keyed to a field
 * or under a path such as "Options/Zoom". Fields are built on a bare window named FEN_Accueil with
 * a name, quid and checksum, and a field that differs from the saved one in name or checksum finds
 * nothing. Modes 1 and 2 target a file path and a string variable, and only flush writes them out.
 */
package fr.pcsoft.wdjava.persist;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Persistence of a field's value (the map field keeps its camera position this way).
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		// Back to mode 0 so the next test does not inherit this test's file or variable store.
		PersistenceManager.setMode(0, null);
	}

	private static Champ champ(String nom, long quid, String checksum) {
		WDFenetre fenetre = new WDFenetre() {
			@Override
			protected void creerChamps() {
			}
		};
		fenetre.setNom("FEN_Accueil");
		Champ champ = new Champ() {
		};
		champ.setNom(nom);
		champ.setFenetre(fenetre);
		champ.setQuid(quid);
		champ.setChecksum(checksum);
		return champ;
	}

	@Test
	public void defaultStoreKeepsAFieldValueForTheSameFieldOnly() {
		PersistenceStore store = PersistenceManager.getCurrent();
		store.saveChamp(champ("CARTE_Places", 12, "A1"), "45.43;4.39;13");
		// A new field object with the same name, window, quid and checksum finds the value, so the
		// match goes by these values and not by object.
		assertEquals("45.43;4.39;13", PersistenceManager.getCurrent().loadChamp(champ("CARTE_Places", 12, "A1")));
		// another field, or the same field after its description changed, finds nothing
		assertNull(store.loadChamp(champ("CARTE_Autre", 12, "A1")));
		assertNull(store.loadChamp(champ("CARTE_Places", 12, "B2")));
		store.saveValue("Options/Zoom", "13");
		assertTrue(store.exists("Options/Zoom"));
		assertEquals("13", store.loadValue("Options/Zoom"));
		assertNull(store.loadValue("Options/Absent"));
	}

	@Test
	public void fileAndVariableStoresAreWrittenOnFlush() {
		File fichier = new File(tmp.getRoot(), "parkshare.persist");
		PersistenceManager.setMode(1, new WDChaine(fichier.getPath()));
		PersistenceManager.getCurrent().saveChamp(champ("CARTE_Places", 3, "C"), "1;2");
		assertFalse(fichier.exists());
		PersistenceManager.flush();
		assertTrue(fichier.exists());
		// Setting the mode again on the same path reads the flushed file back.
		PersistenceManager.setMode(1, new WDChaine(fichier.getPath()));
		assertEquals("1;2", PersistenceManager.getCurrent().loadChamp(champ("CARTE_Places", 3, "C")));

		WDChaine variable = new WDChaine("");
		PersistenceManager.setMode(2, variable);
		PersistenceManager.getCurrent().saveValue("FEN_Accueil/Suivi", "1");
		PersistenceManager.flush();
		// After flush the variable holds the store's content, and a new string with that content
		// reads it back.
		PersistenceManager.setMode(2, new WDChaine(variable.getString()));
		assertEquals("1", PersistenceManager.getCurrent().loadValue("FEN_Accueil/Suivi"));
	}
}
