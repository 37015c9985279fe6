package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ws.binary.DateMarshal;
import fr.pcsoft.wdjava.ws.soap.DurationValue;
import fr.pcsoft.wdjava.ws.soap.SoapArrayValue;
import fr.pcsoft.wdjava.ws.soap.SoapComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.ws.soap.StringValue;
import fr.pcsoft.wdjava.ws.soap.TimeValue;

import geoparking.server.GeoParkingServer;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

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
		// The address the server reports is registered for GEO_Parking, so the calls below reach
		// this server.
		serveur = GeoParkingServer.demarrer(0, GeoParkingServer.FICHIER_DONNEES);
		WDWSManager.setAdresse("GEO_Parking", serveur.getAdresse());
	}

	@After
	public void arreter()
	{
		// Null once failedCallsAreSignalledAsErrors has already stopped it.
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
		// "".split gives one empty element, so an empty answer is mapped to an empty list instead.
		return reponse.isEmpty() ? Arrays.<String>asList() : Arrays.asList(reponse.split("\\$"));
	}

	@Test
	public void getPlacesAnswersThePlacesNearThePointAndNoneFarAway()
	{
		// Places are separated by "$" in the answer, nearest first as listed.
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
			// The error for an unknown operation names that operation.
			assertTrue(e.getMessage(), e.getMessage().contains("GET_Inconnue"));
		}
		serveur.arreter();
		// Set to null so that arreter in @After does not stop it a second time.
		serveur = null;
		try
		{
			appeler("GET_Places", new WDReel(45.1890), new WDReel(5.7245), new WDEntier(1000));
			fail("server stopped");
		}
		catch (WDErreurManager.Erreur e)
		{
			// With the server down, the error still names the operation called.
			assertTrue(e.getMessage(), e.getMessage().contains("GET_Places"));
		}
	}

	@Test
	public void structuresAndArraysKeepTheirFields()
	{
		// a value given to a structure whose one field is a structure goes down to that field's field
		SoapComplexValue adresse = new SoapComplexValue(1);
		adresse.setName("adresse");
		StringValue rue = new StringValue();
		rue.setName("rue");
		adresse.addChild(rue);
		SoapComplexValue place = new SoapComplexValue(1);
		place.addChild(adresse);
		// The value goes through place's single child adresse down to rue.
		place.setWDValue(new WDChaine("Quai A"));
		assertEquals("Quai A", place.getWDValue().getString());
		// a structure set from another keeps its fields when the other is released
		SoapComplexValue copie = new SoapComplexValue(0);
		copie.setFromObject(adresse);
		// After the release, copie must still hold its own fields.
		adresse.release();
		assertEquals("Quai A", copie.getWDValue().getString());
		// an empty array answer is read as an empty text: the array stays usable and empty
		SoapArrayValue places = new SoapArrayValue() {
			@Override
			protected SoapValue newChild()
			{
				return new StringValue();
			}
		};
		// An empty text gives false, but the array stays usable with no element.
		assertFalse(places.setFromObject(""));
		assertEquals("", places.getWDValue().getString());
	}

	@Test
	public void durationsAndTimesAreReadInTheirXsdForms() throws Exception
	{
		DurationValue duree = new DurationValue();
		duree.setFromObject("PT1.5S");
		// 1.5 s is 1500 ms.
		assertEquals(1500, duree.getWDValue().getLong());
		duree.setFromObject("PT0.005S");
		// 5 ms is written back with its fraction of a second kept.
		assertTrue(duree.toString(), duree.toString().endsWith("M0.005S"));

		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader("<heure>10:30:00</heure>"));
		parser.nextTag();
		PropertyInfo info = new PropertyInfo();
		info.type = TimeValue.class;
		// 10:30:00 as milliseconds: (10 × 60 + 30) × 60000 = 37,800,000.
		assertEquals((10 * 60 + 30) * 60000L, ((Date) new DateMarshal().readInstance(parser, "", "heure", info)).getTime());
	}
}
