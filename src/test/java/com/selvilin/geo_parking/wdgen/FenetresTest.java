/*
 * Runs the project's windows through their own code under Robolectric. Before each test a local
 * GEO_Parking server is started and the service is routed to it. FEN_Accueil is then built from
 * the launcher intent, and the server is stopped after each test. Windows opened with ouvreFille
 * are only asked for: the test pops the intent from the home activity's shadow and builds that
 * activity itself. Dialogs that wait for an answer are answered by posting a click to the main
 * looper before the code that shows them runs.
 */
package com.selvilin.geo_parking.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.ws.WDWSManager;
import geoparking.server.GeoParkingServer;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * The three windows run through their own code: FEN_Accueil from the launcher, FEN_AjoutPlace from "+",
 * FEN_SelectPlace with its parameters, and dialog 0.
 */
@RunWith(RobolectricTestRunner.class)
public class FenetresTest
{
	/**
	 * The project object holds one field per window; every window is read through it rather than
	 * through its activity.
	 */
	private static final GWDPParkshare P = GWDPParkshare.ms_Project;
	private Activity accueil;
	private GeoParkingServer serveur;

	@Before
	public void lancer() throws Exception
	{
		serveur = GeoParkingServer.demarrer(0, GeoParkingServer.FICHIER_DONNEES);
		WDWSManager.setAdresse("GEO_Parking", serveur.getAdresse());
		Intent lanceur = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher must be FEN_Accueil's activity; if the manifest named another, the test
		// fails here before any window code runs.
		assertEquals(GWDFFEN_Accueil.WDActiviteFenetre.class.getName(), lanceur.getComponent().getClassName());
		accueil = Robolectric.buildActivity(GWDFFEN_Accueil.WDActiviteFenetre.class, lanceur).setup().get();
		// Popping the next started activity drops any start asked for during the home window's
		// setup, so activiteDemarree later sees only the start caused by the test.
		shadowOf(accueil).getNextStartedActivity();
	}

	@After
	public void arreter()
	{
		serveur.arreter();
	}

	/** Builds the activity whose start was just asked for (a window opened by ouvreFille). */
	private Activity activiteDemarree(Class<? extends Activity> attendue)
	{
		// getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
		// one start; null means nothing was started.
		Intent i = shadowOf(accueil).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(attendue.getName(), i.getComponent().getClassName());
		// The activity is built from that very intent, as the system would start it.
		return Robolectric.buildActivity(attendue, i).setup().get();
	}

	/**
	 * The click is posted to the main looper instead of being made now, because the dialog only
	 * appears later, inside the call under test; it runs once that call lets the looper process
	 * its queue.
	 */
	private static void repondreAuDialogue(final int bouton)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				// bouton is one of DialogInterface's BUTTON_ constants, so the same helper answers
				// yes or no.
				ShadowAlertDialog.getLatestAlertDialog().getButton(bouton).performClick();
			}
		});
	}

	@Test
	public void accueilOuvertDepuisLeLanceur()
	{
		GWDFFEN_Accueil f = P.mWD_FEN_Accueil;
		assertEquals("Parkshare", accueil.getTitle().toString());
		assertTrue(accueil.getActionBar().isShowing());
		assertEquals("+", f.mWD_BTN_FLOTTANT.getBouton().getText().toString());
		View plus = f.mWD_BTN_FLOTTANT.getCompConteneur();
		assertEquals(View.VISIBLE, plus.getVisibility());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) plus.getLayoutParams();
		// The button's position and width are checked as exact pixel values of its layout params
		// inside the window's frame layout.
		assertEquals(258, lp.leftMargin);
		assertEquals(346, lp.topMargin);
		assertEquals(54, lp.width);
		// The map's container must be a direct child of the window's container.
		assertSame(f.getCompConteneur(), f.mWD_CARTE_Place.getCompConteneur().getParent());
		// The image starts gone yet already holds a drawable, so showing it later needs no load.
		assertEquals(View.GONE, f.mWD_IMG_Gratuit.getCompConteneur().getVisibility());
		assertNotNull(f.mWD_IMG_Gratuit.getDrawable());

		Menu menu = new RoboMenu(accueil);
		// onCreateOptionsMenu must return true for the menu to be shown; two options are expected
		// in this order, each with an icon.
		assertTrue(accueil.onCreateOptionsMenu(menu));
		assertEquals(2, menu.size());
		assertEquals("Actualiser", menu.getItem(0).getTitle().toString());
		assertEquals("Option", menu.getItem(1).getTitle().toString());
		assertNotNull(menu.getItem(0).getIcon());
		assertNotNull(menu.getItem(1).getIcon());
	}

	@Test
	public void plusOuvreAjoutPlaceEtAnnulerLaFerme()
	{
		// The click runs the button's code, which asks for FEN_AjoutPlace to start;
		// activiteDemarree then builds it.
		P.mWD_FEN_Accueil.mWD_BTN_FLOTTANT.getBouton().performClick();
		Activity ajout = activiteDemarree(GWDFFEN_AjoutPlace.WDActiviteFenetre.class);
		GWDFFEN_AjoutPlace f = P.mWD_FEN_AjoutPlace;
		assertEquals("Report a parking *", f.mWD_LIB_Signaler_une_place_libre.getTextView().getText().toString());
		assertEquals("The parking that you want to share is", f.mWD_LIB_Parking.getString());
		assertEquals("Parking is", f.mWD_LIB_La_place_est.getString());
		// The spinner adapter is 0-based, so index 1 is the second of the two entries; the radio
		// buttons are checked in order too.
		assertEquals(2, f.mWD_COMBO_Type.getSpinner().getAdapter().getCount());
		assertEquals("in a parking", f.mWD_COMBO_Type.getSpinner().getAdapter().getItem(1));
		assertEquals(2, f.mWD_SEL_Type.getRadioGroup().getChildCount());
		assertEquals("Free", ((TextView) f.mWD_SEL_Type.getRadioGroup().getChildAt(0)).getText().toString());
		assertEquals("Not free", ((TextView) f.mWD_SEL_Type.getRadioGroup().getChildAt(1)).getText().toString());

		// Cancel closes the window by finishing its activity, so isFinishing is true right after
		// the click.
		f.mWD_BTN_Annuler.getBouton().performClick();
		assertTrue(ajout.isFinishing());
	}

	private Activity ouvrirSelectPlace()
	{
		// Parameters follow the window's declared order: a text address, then latitude and
		// longitude as reals.
		WDAPIFenetre.ouvreFille(P.mWD_FEN_SelectPlace, new WDObjet[]{new WDChaineU("12 rue des Lilas"), new WDReel(45.75), new WDReel(4.85)});
		return activiteDemarree(GWDFFEN_SelectPlace.WDActiviteFenetre.class);
	}

	@Test
	public void selectPlaceMontreAdresseNaviguerEtAnnuler()
	{
		Activity select = ouvrirSelectPlace();
		GWDFFEN_SelectPlace f = P.mWD_FEN_SelectPlace;
		assertEquals("12 rue des Lilas", f.mWD_LIB_Adresse.getString());

		// Navigate shows a reminder dialog and also starts a view intent built from the two real
		// parameters; the window stays open.
		f.mWD_BTN_Naviguer_vers_la_place.getBouton().performClick();
		AlertDialog rappel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remind to warn other users that you occupy the parking", shadowOf(rappel).getMessage().toString());
		Intent vue = shadowOf(select).getNextStartedActivity();
		assertNotNull(vue);
		// The reals are written with a point and no trailing zeros, 45.75 and 4.85 exactly as
		// given.
		assertEquals("http://maps.google.com/maps?daddr=45.75,4.85&amp;ll=", vue.getDataString());
		assertFalse(select.isFinishing());

		f.mWD_BTN_Annuler.getBouton().performClick();
		assertTrue(select.isFinishing());
	}

	private static WDMarqueur parking()
	{
		WDMarqueur m = new WDMarqueur();
		// Only the marker's position is set, and it is what fWD_sELECT_Parking puts in the route
		// it starts.
		m.setProp(EWDPropriete.PROP_POSITION, new WDGeoPosition(45.5, 4.25));
		return m;
	}

	@Test
	public void dialogue0Reponse1LanceLItineraire()
	{
		// The answer must be queued before the call, because fWD_sELECT_Parking shows the dialog
		// and waits for it inside the call.
		repondreAuDialogue(DialogInterface.BUTTON_POSITIVE);
		P.mWD_FEN_Accueil.fWD_sELECT_Parking(parking());
		assertEquals("Do you want to go to this parking?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Intent vue = shadowOf(accueil).getNextStartedActivity();
		assertNotNull(vue);
		assertEquals("http://maps.google.com/maps?daddr=45.5,4.25&amp;ll=", vue.getDataString());
	}

	@Test
	public void dialogue0Reponse2NeFaitRien()
	{
		repondreAuDialogue(DialogInterface.BUTTON_NEGATIVE);
		P.mWD_FEN_Accueil.fWD_sELECT_Parking(parking());
		// After the negative answer the dialog is closed and no activity was started.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(accueil).getNextStartedActivity());
	}

	/** A window opened again shows its fields once, in the new activity. */
	@Test
	public void reouvertureDUneFenetre()
	{
		// The first opening is cancelled before "+" is clicked again, so the second activity is a
		// new one for the same window object.
		P.mWD_FEN_Accueil.mWD_BTN_FLOTTANT.getBouton().performClick();
		activiteDemarree(GWDFFEN_AjoutPlace.WDActiviteFenetre.class);
		P.mWD_FEN_AjoutPlace.mWD_BTN_Annuler.getBouton().performClick();
		P.mWD_FEN_Accueil.mWD_BTN_FLOTTANT.getBouton().performClick();
		Activity seconde = activiteDemarree(GWDFFEN_AjoutPlace.WDActiviteFenetre.class);
		// The container's child count stays at 9 instead of doubling on reopening, and the
		// container now belongs to the second activity.
		assertEquals(9, P.mWD_FEN_AjoutPlace.getCompConteneur().getChildCount());
		assertSame(seconde, P.mWD_FEN_AjoutPlace.getCompConteneur().getContext());
	}

	/** A procedure named "FEN_X.NOM" runs FEN_X's fWD_nOM; an unknown one is an error. */
	@Test
	public void procedureParSonNom()
	{
		// The window part and the procedure part are split at the point; the argument 3 ends up in
		// the project global vWD_gnEtatActuel.
		WDFenetre.appelerProcedure("FEN_Accueil._ChangementEtatGPS", new WDEntier(3));
		assertEquals(3, P.vWD_gnEtatActuel.getInt());
		try
		{
			// An unknown procedure raises IllegalArgumentException; fail() is reached only if the
			// call returns.
			WDFenetre.appelerProcedure("FEN_Accueil.PasDeTelleProcedure", new WDEntier(1));
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// attendu
		}
	}

	/** FEN_SelectPlace opened without its parameters stops with an error instead of showing nothing. */
	@Test
	public void parametreManquant()
	{
		// Opening without parameters still queues the start; the error only comes when the
		// activity is set up, and its message names the window.
		WDAPIFenetre.ouvreFille(P.mWD_FEN_SelectPlace);
		Intent i = shadowOf(accueil).getNextStartedActivity();
		try
		{
			Robolectric.buildActivity(GWDFFEN_SelectPlace.WDActiviteFenetre.class, i).setup();
			fail();
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(e.getMessage().contains("FEN_SelectPlace"));
		}
	}
}
