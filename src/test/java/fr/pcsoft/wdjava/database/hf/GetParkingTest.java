/*
 * Runs the app's GET_Parking procedure twice against a local server and compares the result with
 * the server's own answer. demarrer declares the "parking" file, starts the server, points the
 * GEO_Parking web service at it and simulates a GPS fix; the test opens the window, whose init
 * runs GET_Parking once, calls it again, then checks that the file holds one record per parking
 * and the map one marker per parking. arreter stops the server and declares "parking" again.
 */
package fr.pcsoft.wdjava.database.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selvilin.geo_parking.wdgen.GWDFFEN_Accueil;
import com.selvilin.geo_parking.wdgen.GWDPParkshare;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteBase;
import fr.pcsoft.wdjava.ws.WDWSManager;

import geoparking.server.GeoParkingServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FEN_Accueil's GET_Parking run twice over the same server answer: each parking is stored once in the local
 * file "parking" and drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class GetParkingTest
{
	/**
	 * Started in demarrer and stopped in arreter.
	 */
	private GeoParkingServer serveur;

	@Before
	public void demarrer() throws Exception
	{
		// a fresh start of the project in this test's application: its declaration of "parking", an empty data file
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		WDHF_Manager.declarerFichier(new HFFile("parking", new Column("idbdd", 5, 4, 1), new Column("latitude", 7, 8, 0), new Column("longitude", 7, 8, 0),
				new Column("estgratuit", 5, 4, 0)));
		serveur = GeoParkingServer.demarrer(0, GeoParkingServer.FICHIER_DONNEES);
		// Sends every call of the GEO_Parking service to the local server instead of its
		// configured address.
		WDWSManager.setAdresse("GEO_Parking", serveur.getAdresse());
		// A GPS fix with a current time and an enabled provider, so the app's position comes from
		// it.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.1890);
		fix.setLongitude(5.7245);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);
	}

	@After
	public void arreter()
	{
		// Stops the server before redeclaring "parking" for the next test.
		serveur.arreter();
		// the next test starts from the project's declaration, not from this test's data
		WDHF_Manager.declarerFichier(new HFFile("parking", new Column("idbdd", 5, 4, 1), new Column("latitude", 7, 8, 0), new Column("longitude", 7, 8, 0),
				new Column("estgratuit", 5, 4, 0)));
	}

	/**
	 * Reads every record of "parking" as "idbdd@latitude@longitude@estgratuit", sorted so the
	 * order of storage does not matter.
	 */
	private static List<String> fichier()
	{
		List<String> l = new ArrayList<String>();
		IWDParcours p = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("parking"), null, true);
		while (p.testParcours())
		{
			// Each pass of the loop makes the file's columns read the current record.
			HFFile f = WDAPIHF.getFichierSansCasseNiAccent("parking");
			l.add(f.getRubriqueSansCasseNiAccent("idbdd").getInt() + "@" + f.getRubriqueSansCasseNiAccent("latitude").getDouble() + "@"
					+ f.getRubriqueSansCasseNiAccent("longitude").getDouble() + "@" + f.getRubriqueSansCasseNiAccent("estgratuit").getInt());
		}
		// Ends the loop over the file.
		p.finParcours();
		Collections.sort(l);
		return l;
	}

	/**
	 * Collects the markers whose names start with "Parking_"; the TreeSet sorts them and keeps one
	 * copy of identical entries.
	 */
	private static List<String> parkingsDessines()
	{
		List<String> l = new ArrayList<String>();
		for (WDMarqueur m : ((WDChampCarteBase) GWDPParkshare.ms_Project.mWD_FEN_Accueil.mWD_CARTE_Place).getMarqueurs())
		{
			if (m.getNom().startsWith("Parking_"))
				l.add(m.getNom() + "@" + m.getPosition().getLatitude() + "@" + m.getPosition().getLongitude());
		}
		return new ArrayList<String>(new TreeSet<String>(l));
	}

	@Test
	public void twiceStoresEachParkingOnceAndDrawsEach()
	{
		// Building and setting up the activity runs the window's init, which calls GET_Parking
		// once; the next line is the second run.
		Robolectric.buildActivity(GWDFFEN_Accueil.WDActiviteFenetre.class).setup(); // its init runs GET_Parking
		GWDPParkshare.ms_Project.mWD_FEN_Accueil.fWD_gET_Parking();

		// the server's answer for the same position
		WDObjet position = GWDPParkshare.ms_Project.vWD_gMaPositionEnCours;
		// Asks the server directly with the same position and third argument, to know which
		// parkings both runs received.
		String reponse = WDWSManager.getClientWS("GEO_Parking", "GEO_Parking").invoquerMethode("GET_Parking",
				new WDObjet[]{position.getProp(EWDPropriete.PROP_LATITUDE), position.getProp(EWDPropriete.PROP_LONGITUDE), new WDEntier(1000)}).getString();
		List<String> stockes = new ArrayList<String>(), dessines = new ArrayList<String>();
		// The answer is records split on '$', each being id, latitude, longitude and free flag
		// split on '@'; parsing and printing the coordinates as doubles gives them the same text
		// as the file and marker lists.
		for (String piece : reponse.split("\\$"))
		{
			String[] v = piece.split("@");
			stockes.add(v[0] + "@" + Double.parseDouble(v[1]) + "@" + Double.parseDouble(v[2]) + "@" + v[3]);
			dessines.add("Parking_" + v[0] + "@" + Double.parseDouble(v[1]) + "@" + Double.parseDouble(v[2]));
		}
		Collections.sort(stockes);
		Collections.sort(dessines);
		// At least two parkings, so the comparison covers more than one record.
		assertTrue(reponse, stockes.size() >= 2);
		// A parking stored twice by the two runs would make the file's list longer than the
		// server's.
		assertEquals(stockes, fichier());
		assertEquals(dessines, parkingsDessines());
	}
}
