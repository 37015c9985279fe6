/*
 * Checks that the windows' buttons call the GEO_Parking web service and change the server's data.
 * Before each test a server is started from GeoParkingServer.FICHIER_DONNEES and the service is
 * routed to it; after each test it is stopped. Results are read back two ways: by calling
 * GET_Places directly through the service client, and by asking the server for a place's type by
 * id.
 */
package com.selvilin.geo_parking.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ws.WDWSManager;

import geoparking.server.GeoParkingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The windows' web service calls against the stand-in server on loopback: Valider in FEN_AjoutPlace sends SET_Place,
 * "J'occupe la place" in FEN_SelectPlace sends DELETE_Places with the place's id.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceWebFenetresTest
{
	private static final GWDPParkshare P = GWDPParkshare.ms_Project;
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
		serveur.arreter();
	}

	private static String places(double latitude, double longitude)
	{
		// Calls GET_Places with a latitude, a longitude and 1000 and returns the answer as text;
		// each place in it reads latitude@longitude@type@id.
		return WDWSManager.getClientWS("GEO_Parking", "GEO_Parking")
			.invoquerMethode("GET_Places", new WDObjet[]{new WDReel(latitude), new WDReel(longitude), new WDReel(1000)}).getString();
	}

	@Test
	public void validerSendsSetPlaceShowsTheToastAndCloses()
	{
		// The window reads the current position from this project global, so it must be set before
		// the activity is built.
		P.vWD_gMaPositionEnCours.setValeur(new WDGeoPosition(45.3, 5.9));
		Activity ajout = Robolectric.buildActivity(GWDFFEN_AjoutPlace.WDActiviteFenetre.class).setup().get();
		GWDFFEN_AjoutPlace f = P.mWD_FEN_AjoutPlace;
		// The second combo entry and the second radio button are chosen; the place is then
		// recorded with type 2.
		f.mWD_COMBO_Type.getSpinner().setSelection(1);
		f.mWD_SEL_Type.getRadioGroup().getChildAt(1).performClick();

		f.mWD_BTN_Valider.getBouton().performClick();

		assertEquals("45.3@5.9@2@3", places(45.3, 5.9));
		assertEquals("2", serveur.getTypePlace(3));
		assertEquals("Thank you, this parking is now available for other users", ShadowToast.getTextOfLatestToast());
		assertTrue(ajout.isFinishing());
	}

	private void supprimerPar(String bouton)
	{
		// The place to delete is taken from this global id, and the parameters are set directly
		// instead of through ouvreFille.
		P.vWD_gnIDPlace.setValeur(2);
		P.mWD_FEN_SelectPlace.setParametresOuverture(new WDObjet[]{new WDChaineU("Rue Félix Poulat"), new WDReel(45.188), new WDReel(5.723)});
		Activity select = Robolectric.buildActivity(GWDFFEN_SelectPlace.WDActiviteFenetre.class).setup().get();
		GWDFFEN_SelectPlace f = P.mWD_FEN_SelectPlace;

		(bouton.equals("occupe") ? f.mWD_BTN_J_occupe_la_place1 : f.mWD_BTN_La_place_est_deja_prise).getBouton().performClick();

		// After the delete only place 1 is left near the fix, and place 2 no longer has a type on
		// the server.
		assertEquals("45.1895@5.725@1@1", places(45.1890, 5.7245));
		assertNull(serveur.getTypePlace(2));
		assertTrue(select.isFinishing());
	}

	@Test
	public void jOccupeLaPlaceSendsDeletePlacesAndCloses()
	{
		supprimerPar("occupe");
	}
}
