/*
 * Drives the home window's left sliding pane inside a Robolectric activity, with a local server
 * and a simulated GPS fix set up before each test so the window can start. Each test works the
 * drawer through a different entry point: the options menu item, the home button item, or the
 * sliding window visibility call. It then reads the drawer state only after letting the slide run
 * frame by frame. A fresh server is started before each test and stopped after it.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import com.selvilin.geo_parking.wdgen.GWDFFEN_Accueil;
import com.selvilin.geo_parking.wdgen.GWDPParkshare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLocationManager;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ws.WDWSManager;
import geoparking.server.GeoParkingServer;

import java.time.Duration;

/**
 * FEN_Accueil's left sliding pane (the internal window FI_Menu), through the window's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class PanneauAccueilTest {
	/**
	 * Project singleton through which the tests reach the window objects mWD_FEN_Accueil and
	 * mWD_FI_Menu.
	 */
	private static final GWDPParkshare P = GWDPParkshare.ms_Project;
	private GeoParkingServer serveur;
	private Activity accueil;
	private DrawerLayout panneaux;

	@Before
	public void lancer() throws Exception {
		serveur = GeoParkingServer.demarrer(0, GeoParkingServer.FICHIER_DONNEES);
		// The address the server reports is registered under the service name, so the window's web
		// service calls go to this server.
		WDWSManager.setAdresse("GEO_Parking", serveur.getAdresse());
		// The GPS provider is enabled and a fix is pushed before the activity is built, so a
		// location is already available when the window starts.
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.1890);
		fix.setLongitude(5.7245);
		gps.simulateLocation(fix);
		// setup() drives the activity through create, start and resume, so the window's opening
		// code has run before the drawer is read.
		accueil = Robolectric.buildActivity(GWDFFEN_Accueil.WDActiviteFenetre.class).setup().get();
		panneaux = (DrawerLayout) P.mWD_FEN_Accueil.getSlidingMenu();
	}

	@After
	public void arreter() {
		serveur.arreter();
	}

	// Lets the pane's slide run (Robolectric draws no frames by itself: the screen is drawn frame by frame)
	private boolean ouvert() {
		View ecran = accueil.getWindow().getDecorView();
		// Math.max(1, ...) because Bitmap.createBitmap rejects a zero width or height, which the
		// decor view can still have before layout.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, ecran.getWidth()), Math.max(1, ecran.getHeight()), Bitmap.Config.ARGB_8888));
		// Forty steps of 50 ms advance the main looper by 2 seconds of simulated time, with a draw
		// before each step so the drawer's animation gets frames to advance.
		for (int i = 0; i < 40; i++) {
			ecran.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return panneaux.isDrawerOpen(Gravity.LEFT);
	}

	@Test
	public void optionOuvreLePanneauGaucheQuiMontreFI_Menu() {
		// the pane container is the activity's view
		assertSame(panneaux, ((android.view.ViewGroup) accueil.findViewById(android.R.id.content)).getChildAt(0));
		assertFalse(ouvert());
		Menu menu = new RoboMenu(accueil);
		accueil.onCreateOptionsMenu(menu);
		// The second item of the menu the window builds is the one titled "Option"; selecting it
		// must open the pane.
		assertEquals("Option", menu.getItem(1).getTitle().toString());
		accueil.onOptionsItemSelected(menu.getItem(1));
		assertTrue(ouvert());
		// The window's left sliding field must be a direct child of the drawer and hold FI_Menu's
		// container, so the internal window sits inside the pane.
		View volet = ((Champ) P.mWD_FEN_Accueil.mWD_FEN_Accueil_LeftSliding).getCompConteneur();
		assertSame(panneaux, volet.getParent());
		assertSame(volet, P.mWD_FI_Menu.getCompConteneur().getParent());
		// A positive width and a non-negative left edge show the open pane is laid out on screen,
		// not parked off to the left.
		assertTrue(volet.getWidth() > 0 && volet.getLeft() >= 0);
	}

	@Test
	public void boutonGaucheOuvreEtFermeLePanneau() {
		// A menu item with android.R.id.home acts as the action bar's home button; the first press
		// opens the drawer and the second closes it.
		accueil.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(ouvert());
		accueil.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertFalse(ouvert());
	}

	@Test
	public void fenCoulissanteVisibleFermeLePanneau() {
		WDAPIFenetre.fenCoulissanteVisible(0, true);
		assertTrue(ouvert());
		WDAPIFenetre.fenCoulissanteVisible(0, false);
		assertFalse(ouvert());
	}
}
