package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;

import geoparking.server.GeoParkingServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A GEO_Parking operation, called as the app calls it (WDWSManager.getClientWS(...).invoquerMethode, from the
 * main thread) against the stand-in server on loopback, and failed calls. The server's data file holds two places near
 * (45.1890, 5.7245) (ids 1 and 2).
 */
@RunWith(RobolectricTestRunner.class)
public class WDWSClientTest
{
	private GeoParkingServer serveur;

	@Before
	public void demarrer() throws Exception
	{
		serveur = GeoParkingServer.demarrer(0, GeoParkingServer.FICHIER_DONNEES);
		WDWSManager.setAdresse("GEO_Parking", serveur.getAdresse());
	}

	@After
	public void arreter()
	{
		if (serveur != null)
		{
			serveur.arreter();
		}
	}

	private static String appeler(String operation, WDObjet... params)
	{
		return WDWSManager.getClientWS("GEO_Parking", "GEO_Parking").invoquerMethode(operation, params).getString();
	}

	private static List<String> pieces(String reponse)
	{
		return reponse.isEmpty() ? Arrays.<String>asList() : Arrays.asList(reponse.split("\\$"));
	}

	@Test
	public void getPlacesAnswersThePlacesNearThePointAndNoneFarAway()
	{
		assertEquals(Arrays.asList("45.1895@5.725@1@1", "45.188@5.723@2@2"),
				pieces(appeler("GET_Places", new WDReel(45.1890), new WDReel(5.7245), new WDEntier(1000))));
		assertEquals("", appeler("GET_Places", new WDReel(48.8566), new WDReel(2.3522), new WDEntier(1000)));
		// the radius is in metres: place 1 is about 60 m from this point, place 2 about 130 m
		assertEquals(Arrays.asList("45.1895@5.725@1@1"),
				pieces(appeler("GET_Places", new WDReel(45.1900), new WDReel(5.7245), new WDEntier(100))));
	}

	@Test
	public void failedCallsAreSignalledAsErrors()
	{
		try
		{
			appeler("GET_Inconnue", new WDEntier(1));
			fail("unknown operation");
		}
		catch (WDErreurManager.Erreur e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("GET_Inconnue"));
		}
		serveur.arreter();
		serveur = null;
		try
		{
			appeler("GET_Places", new WDReel(45.1890), new WDReel(5.7245), new WDEntier(1000));
			fail("server stopped");
		}
		catch (WDErreurManager.Erreur e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("GET_Places"));
		}
	}
}
