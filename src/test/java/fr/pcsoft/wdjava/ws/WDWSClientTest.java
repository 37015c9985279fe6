package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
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
 * The four GEO_Parking operations, called as the app calls them (WDWSManager.getClientWS(...).invoquerMethode, from the
 * main thread) against the stand-in server on loopback. The server's data file holds two places near (45.1890, 5.7245)
 * (ids 1 and 2), parkings 101-103 within 1000 m of it and parking 104 about 3 km away.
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
	public void setPlaceAddsAPlaceThatGetPlacesReturnsWithItsFlag()
	{
		String id = appeler("SET_Place", new WDReel(45.2010), new WDReel(5.6990), new WDEntier(2), new WDChaine("Payante"));
		assertEquals("3", id);
		assertEquals(Arrays.asList("45.201@5.699@2@3"),
				pieces(appeler("GET_Places", new WDReel(45.2000), new WDReel(5.7000), new WDEntier(1000))));
	}

	@Test
	public void deletePlacesRemovesThePlace()
	{
		String id = appeler("SET_Place", new WDReel(45.2010), new WDReel(5.6990), new WDEntier(1), new WDChaine("Gratuite"));
		assertEquals("1", appeler("DELETE_Places", new WDEntier(Integer.parseInt(id))));
		assertEquals("", appeler("GET_Places", new WDReel(45.2000), new WDReel(5.7000), new WDEntier(1000)));
		assertEquals(Arrays.asList("45.1895@5.725@1@1", "45.188@5.723@2@2"),
				pieces(appeler("GET_Places", new WDReel(45.1890), new WDReel(5.7245), new WDEntier(1000))));
	}

	@Test
	public void getParkingAnswersTheParkingsNearThePoint()
	{
		assertEquals(Arrays.asList("101@45.1872@5.7262@1", "102@45.1905@5.7215@2", "103@45.1941@5.731@1"),
				pieces(appeler("GET_Parking", new WDReel(45.1890), new WDReel(5.7245), new WDEntier(1000))));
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
