package fr.pcsoft.wdjava.standby;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Standby on and off: the app's sysMiseEnVeille(3, 0) keeps the screen of the open windows on.
 */
@RunWith(RobolectricTestRunner.class)
public class StandbyManagerTest {

	private WDFenetre fenetre;

	@After
	public void tearDown() {
		// Removes the window and turns standby back on, so other tests see neither.
		WDProjet.getInstance().retirerFenetreOuverte(fenetre);
		StandbyManager.configure(true, 3);
	}

	@Test
	public void standbyOffKeepsTheOpenWindowsScreenOnAndBack() {
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActiviteManager.setActiviteCourante(activite);
		fenetre = new WDFenetre() {
			@Override
			protected void creerChamps() {
			}
		};
		fenetre.ouvrir(activite);
		// Registered as an open window, so configure reaches its screen flag.
		WDProjet.getInstance().ajouterFenetreOuverte(fenetre);
		// The battery broadcast's action and extra names are hidden strings (""): the host's sticky battery
		// state is given under the names the code asks for, status 2 (charging).
		activite.getApplicationContext().sendStickyBroadcast(new Intent("").putExtra("", 2));

		// Turning standby off sets FLAG_KEEP_SCREEN_ON on the window.
		StandbyManager.configure(false, 3); // sysMiseEnVeille(3, 0)
		assertFalse(WDAppManager.isVeilleActive());
		assertTrue((activite.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// Turning it on again clears the flag.
		StandbyManager.configure(true, 3);
		assertTrue(WDAppManager.isVeilleActive());
		assertEquals(0, activite.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// only "on battery" allowed to sleep: charging (status 2) keeps the screen on
		StandbyManager.configure(false, 2);
		assertFalse(WDAppManager.isVeilleActive());
	}
}
