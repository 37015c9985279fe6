/*
 * Drives the app's start under Robolectric with native graphics and prints what the home window
 * shows, for reading by eye: nothing is asserted. A local GEO_Parking server is started and the
 * web service manager is pointed at it. The location shadow gets a GPS fix and the geocoder a
 * one-address answer. Only then is the launcher activity built, so the window's startup code sees
 * all three. Fields, map markers and menu options are then printed, and the decor view is drawn
 * into a bitmap that is written as a PNG.
 */
package com.selvilin.geo_parking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.selvilin.geo_parking.wdgen.GWDPParkshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLocationManager;

import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteBase;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ws.WDWSManager;
import geoparking.server.GeoParkingServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start of the app in Robolectric (not a test): starts the GEO_Parking stand-in server, gives a GPS fix and
 * the geocoder's answer, launches the launcher activity, prints what FEN_Accueil shows (title, fields, markers,
 * options) and saves a picture of the screen as target/parkshare-accueil.png.
 * Run: mvn -B test -Dtest=Demarrage -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage
{
	@Test
	public void demarrer() throws Exception
	{
		GeoParkingServer serveur = GeoParkingServer.demarrer(0, GeoParkingServer.FICHIER_DONNEES);
		// The address the server reports is registered under the service name GEO_Parking, so the
		// app's calls to that service reach this server.
		WDWSManager.setAdresse("GEO_Parking", serveur.getAdresse());
		System.out.println("GEO_Parking stand-in server: " + serveur.getAdresse());
		// The device's part: a GPS fix and the geocoder's answer
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// The GPS provider is enabled before the fix is simulated, so the fix is reported by an
		// active provider.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.1890);
		fix.setLongitude(5.7245);
		fix.setTime(System.currentTimeMillis());
		gps.simulateLocation(fix);
		Address rue = new Address(Locale.FRANCE);
		rue.setThoroughfare("Rue Félix Poulat");
		// The geocoder used by WDAPIGeo is shadowed, so any reverse lookup returns this single
		// address with only its street set.
		shadowOf(WDAPIGeo.getGeocodeur()).setFromLocation(Arrays.asList(rue));
		// The launch intent comes from the package manager instead of a named class, so the run
		// starts whichever activity the manifest marks as launcher.
		Intent lanceur = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> classe = Class.forName(lanceur.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, so the window's
		// init code has run and its layout is attached before any field is read.
		Activity activite = Robolectric.buildActivity(classe, lanceur).setup().get();

		WDFenetre fenetre = GWDPParkshare.ms_Project.mWD_FEN_Accueil;
		System.out.println("Window " + fenetre.getNomFenetre() + ", title: " + activite.getTitle());
		// Each line gives name, text, position and size; a field whose container is invisible or
		// gone is marked hidden.
		for (Champ champ : fenetre.getChamps())
			System.out.println("  field " + champ.getNom() + " \"" + champ.getString() + "\" at (" + champ.getX() + ", "
				+ champ.getY() + ") size " + champ.getLargeur() + "x" + champ.getHauteur()
				+ (champ.getCompConteneur().getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		// The map field is looked up by name and cast to the map base class; the cast throws if
		// CARTE_Place is another kind of field.
		for (WDMarqueur m : ((WDChampCarteBase) GWDPParkshare.ms_Project.mWD_FEN_Accueil.getChamp("CARTE_Place")).getMarqueurs())
			System.out.println("  marker " + m.getNom() + " \"" + m.getDescription() + "\" at " + m.getPosition().getLatitude()
				+ ", " + m.getPosition().getLongitude());
		// The options menu is filled by calling onCreateOptionsMenu directly on a Robolectric fake
		// menu, so its items can be listed.
		Menu menu = new RoboMenu(activite);
		activite.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem option = menu.getItem(i);
			System.out.println("  option " + option.getTitle() + (option.getIcon() != null ? " (icon)" : ""));
		}

		View ecran = activite.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either dimension
		// is zero.
		Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		// main.classes is the directory of compiled main classes; the PNG goes in its parent, and
		// the canonical path drops the "..".
		File fichier = new File(System.getProperty("main.classes"), "../parkshare-accueil.png").getCanonicalFile();
		try (FileOutputStream out = new FileOutputStream(fichier))
		{
			// For PNG the quality value of 100 is ignored, since the format is lossless.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + fichier);
		serveur.arreter();
	}
}
