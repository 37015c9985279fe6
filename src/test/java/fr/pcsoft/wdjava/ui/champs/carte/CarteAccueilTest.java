/*
 * Opens the home window's activity and drives its map as a user would, against a local server
 * started for each test, with the GPS and the geocoder answered by Robolectric shadows. preparer
 * turns the GPS provider on with a fix, points the web service at the server and makes every
 * address lookup return one street. Tests read the map's markers, pick the refresh item of the
 * options menu, tap markers at their pixel position and switch the provider on and off. Markers
 * are compared as sorted "name|description|lat,lon" strings, so their order on the map does not
 * matter.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;

import com.google.android.maps.MapView;
import com.selvilin.geo_parking.wdgen.GWDFFEN_Accueil;
import com.selvilin.geo_parking.wdgen.GWDFFEN_SelectPlace;
import com.selvilin.geo_parking.wdgen.GWDPParkshare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.HFFile;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.GeoConversion;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ws.WDWSManager;
import geoparking.server.GeoParkingServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * FEN_Accueil's map through the window's own code: GPS check, places and parkings as markers, refresh,
 * marker taps and GPS state changes. The GPS fix and the geocoder's answers come from Robolectric's shadows;
 * the service is the GEO_Parking stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CarteAccueilTest {
	/**
	 * The project object whose windows and global variables the window code fills and the tests
	 * read.
	 */
	private static final GWDPParkshare P = GWDPParkshare.ms_Project;
	private GeoParkingServer serveur;
	private ShadowLocationManager gps;

	@Before
	public void preparer() throws Exception {
		serveur = GeoParkingServer.demarrer(0, GeoParkingServer.FICHIER_DONNEES);
		// Each test gets its own server; the window's calls to the service go to the address it
		// was started on.
		WDWSManager.setAdresse("GEO_Parking", serveur.getAdresse());
		gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The fix lies among the places and parkings the tests expect as markers.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.1890);
		fix.setLongitude(5.7245);
		fix.setTime(System.currentTimeMillis());
		gps.simulateLocation(fix);
		rues("Rue Félix Poulat");
	}

	@After
	public void arreter() {
		serveur.arreter();
		// the next test starts from the project's declaration of "parking", not from this test's data
		WDHF_Manager.declarerFichier(new HFFile("parking", new Column("idbdd", 5, 4, 1), new Column("latitude", 7, 8, 0), new Column("longitude", 7, 8, 0),
				new Column("estgratuit", 5, 4, 0)));
	}

	// The geocoder's answer, for any position: one address per street given (null: an address without street)
	private static void rues(String... rues) {
		List<Address> adresses = new ArrayList<Address>();
		for (String rue : rues) {
			Address a = new Address(Locale.FRANCE);
			a.setThoroughfare(rue);
			adresses.add(a);
		}
		// The answer replaces the previous one for every later lookup: no streets gives an empty
		// list, and a null street an address whose thoroughfare is null.
		shadowOf(WDAPIGeo.getGeocodeur()).setFromLocation(adresses);
	}

	private static Activity lancer() {
		// setup runs the activity through create, start and resume, so the window's opening code,
		// GPS check and first markers included, has run on return.
		return Robolectric.buildActivity(GWDFFEN_Accueil.WDActiviteFenetre.class).setup().get();
	}

	private static WDChampCarteBase carte() {
		return (WDChampCarteBase) P.mWD_FEN_Accueil.mWD_CARTE_Place;
	}

	private static List<String> marqueurs() {
		List<String> l = new ArrayList<String>();
		for (WDMarqueur m : carte().getMarqueurs()) {
			l.add(m.getNom() + "|" + m.getDescription() + "|" + m.getPosition().getLatitude() + "," + m.getPosition().getLongitude());
		}
		// Sorted, so places "1" and "2" come before the "Parking_" markers; later assertions rely
		// on indexes 0 and 1 being those places.
		Collections.sort(l);
		return l;
	}

	// The user chooses the option Actualiser of the action bar's menu
	private static void actualiser(Activity accueil) {
		Menu menu = new RoboMenu(accueil);
		// The menu is built the way the activity builds it, and its first item must be Actualiser
		// before it is selected.
		accueil.onCreateOptionsMenu(menu);
		assertEquals("Actualiser", menu.getItem(0).getTitle().toString());
		accueil.onOptionsItemSelected(menu.getItem(0));
	}

	/** Taps the map just above the marker's position, after centring the map on it at the closest zoom. */
	private static void toucherMarqueur(String nom) {
		WDChampCarteBase carte = carte();
		for (WDMarqueur m : carte.getMarqueurs()) {
			if (m.getNom().equals(nom)) {
				try {
					carte.setZoom(21);
					// Centring first puts the marker on screen whatever the previous view was.
					carte.positionnerCarte(m.getPosition(), false, "");
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				MapView vue = (MapView) carte.getCompPrincipal();
				Point p = vue.getProjection().toPixels(GeoConversion.versGeoPoint(m.getPosition()), null);
				long t = SystemClock.uptimeMillis();
				// A DOWN and an UP 50 ms later at the same pixel make a tap.
				vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
				vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
				return;
			}
		}
		throw new AssertionError("no marker " + nom);
	}

	@Test
	public void gpsEteintMontreLErreur() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		lancer();
		AlertDialog erreur = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(erreur);
		// With the provider off before launch, opening the window shows an alert with this
		// message.
		assertTrue(shadowOf(erreur).getMessage().toString().startsWith("The GPS is not in working order"));
	}

	@Test
	public void placesEtParkingsDevenantMarqueursEtActualiserSansDoublon() {
		Activity accueil = lancer();
		List<String> attendus = new ArrayList<String>();
		attendus.add("1|Rue Félix Poulat|45.1895,5.725");
		attendus.add("2|Rue Félix Poulat|45.188,5.723");
		attendus.add("Parking_101|Parking|45.1872,5.7262");
		attendus.add("Parking_102|Parking|45.1905,5.7215");
		attendus.add("Parking_103|Parking|45.1941,5.731");
		assertEquals(attendus, marqueurs());
		// Places are named by number and described by their street, parkings named Parking_ with
		// their id; the map opens at zoom 13.
		assertEquals(13, carte().getZoom().getInt());

		// no address, then an address without street: the places become "Adresse inconnue" ("Unknown adress")
		rues();
		actualiser(accueil);
		assertEquals("1|Unknown adress|45.1895,5.725", marqueurs().get(0));
		// The count stays 5 after a refresh, so refreshing replaces the markers instead of adding
		// them again.
		assertEquals(5, marqueurs().size());
		rues((String) null);
		actualiser(accueil);
		assertEquals("2|Unknown adress|45.188,5.723", marqueurs().get(1));
		assertEquals(5, marqueurs().size());
	}

	@Test
	public void unePlaceOuUnParkingNonGratuitApresUnGratuitGardeLImageParDefaut() throws Exception {
		File donnees = File.createTempFile("geo_parking", ".txt");
		donnees.deleteOnExit();
		// A data file of its own: two parkings and two places, each line ending with the value the
		// expected images below depend on.
		Files.write(donnees.toPath(), Arrays.asList("parking;201;45.18720;5.72620;1", "parking;202;45.19050;5.72150;0",
				"place;45.18950;5.72500;2", "place;45.18800;5.72300;0"));
		serveur.arreter();
		// The server is restarted on that file and the service address given again, before the
		// window is launched.
		serveur = GeoParkingServer.demarrer(0, donnees.getPath());
		WDWSManager.setAdresse("GEO_Parking", serveur.getAdresse());
		lancer();
		List<String> images = new ArrayList<String>();
		for (WDMarqueur m : carte().getMarqueurs()) {
			// A marker whose image is an image field counts as IMG_Gratuit; any other keeps the
			// default.
			images.add(m.getNom() + (m.getImage().checkType(WDChampImage.class) != null ? " IMG_Gratuit" : " default"));
		}
		Collections.sort(images);
		assertEquals(Arrays.asList("1 IMG_Gratuit", "2 default", "Parking_201 IMG_Gratuit", "Parking_202 default"), images);
	}

	@Test
	public void toucherUnePlaceOuvreSelectPlace() {
		Activity accueil = lancer();
		toucherMarqueur("2");
		// Tapping place 2 stores its id in the project's global and starts the place window.
		assertEquals(2, P.vWD_gnIDPlace.getInt());
		Intent i = shadowOf(accueil).getNextStartedActivity();
		assertEquals(GWDFFEN_SelectPlace.WDActiviteFenetre.class.getName(), i.getComponent().getClassName());
		// Built from the started intent, the place window shows the street and the coordinates of
		// place 2.
		Robolectric.buildActivity(GWDFFEN_SelectPlace.WDActiviteFenetre.class, i).setup();
		GWDFFEN_SelectPlace select = P.mWD_FEN_SelectPlace;
		assertEquals("Rue Félix Poulat", ((Champ) select.mWD_LIB_Adresse).getString());
		assertEquals(45.188, select.vWD_xLatitude.getDouble(), 1e-9);
		assertEquals(5.723, select.vWD_xLongitude.getDouble(), 1e-9);
	}

	@Test
	public void toucherUnParkingPoseLeDialogue0() {
		lancer();
		// answers "no" (button 2) once the dialog shows
		final Handler h = new Handler(Looper.getMainLooper());
		// Posted before the tap, the task posts itself again until a dialog is showing, then
		// presses its negative button.
		h.post(new Runnable() {
			public void run() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				if (d == null || !d.isShowing()) {
					h.post(this);
				} else {
					d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				}
			}
		});
		toucherMarqueur("Parking_101");
		assertEquals("Do you want to go to this parking?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void changementDEtatDuGpsAppelleLaProcedureUneFoisParEtat() {
		// the map follows the movement, and pausing and resuming the window keeps its markers
		Robolectric.buildActivity(GWDFFEN_Accueil.WDActiviteFenetre.class).setup().pause().resume();
		assertEquals(5, marqueurs().size());
		assertEquals(1, P.vWD_gnEtatActuel.getInt());
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Runs the main looper's queued tasks so the provider change reaches the window before the
		// state is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, P.vWD_gnEtatActuel.getInt());
		// the procedure ignores a state equal to the stored one
		P.mWD_FEN_Accueil.fWD__ChangementEtatGPS(new fr.pcsoft.wdjava.core.types.WDEntier(2));
		assertEquals(2, P.vWD_gnEtatActuel.getInt());
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(Looper.getMainLooper()).idle();
		// Switching the provider back on brings the state to 1, one call per change.
		assertEquals(1, P.vWD_gnEtatActuel.getInt());
	}
}
