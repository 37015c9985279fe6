/*
 * Builds a map field inside a bare map activity set as the current one, and checks its own rules:
 * zoom clamped to 1 through 21, itineraries added and removed one by one or with supprimerTout,
 * and an itinerary of one step refused. Itineraries are counted among the MapView's overlays by
 * type.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;
import fr.pcsoft.wdjava.ui.activite.WDMapActivite;

/**
 * The map field's own rules: zoom bounds, itineraries and their removal.
 */
@RunWith(RobolectricTestRunner.class)
public class ChampCarteTest {
	/**
	 * An empty subclass gives Robolectric a concrete map activity to build.
	 */
	public static class ActiviteCarte extends WDMapActivite {
	}

	private WDChampCarte carte;
	private MapView vue;

	@Before
	public void creer() {
		ActiviteManager.setActiviteCourante(Robolectric.buildActivity(ActiviteCarte.class).setup().get());
		carte = new WDChampCarteV2();
		vue = (MapView) carte.getCompPrincipal();
		vue.layout(0, 0, 400, 600);
	}

	private int nbItineraires() {
		int n = 0;
		for (Overlay o : vue.getOverlays()) {
			if (o instanceof Itineraire) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void zoomBorneEntre1Et21() {
		carte.setZoom(30);
		// 30 is brought down to 21, and -4 up to 1.
		assertEquals(21, carte.getZoom().getInt());
		carte.setZoom(-4);
		assertEquals(1, carte.getZoom().getInt());
	}

	@Test
	public void itinerairesSupprimesUnAUnOuAvecTout() throws GeoException {
		// Steps are newline-separated "lat,lon" pairs; the returned id is what supprimerItineraire
		// takes.
		String id = carte.ajouterItineraire(new WDChaineU("45.18,5.72\n45.19,5.73\n45.20,5.72"), 0, 0x0000FF, 5, 0);
		carte.ajouterItineraire(new WDChaineU("45.18,5.72\n45.17,5.70"), 0, -1, 3, 50);
		assertEquals(2, nbItineraires());
		assertNotNull(carte.supprimerItineraire(id));
		// A second removal of the same id finds nothing and returns null.
		assertNull(carte.supprimerItineraire(id));
		assertEquals(1, nbItineraires());

		carte.ajouterMarqueur(new WDMarqueur());
		// supprimerTout removes the remaining itinerary and the marker alike.
		carte.supprimerTout();
		assertEquals(0, nbItineraires());
		assertEquals(0, carte.getMarqueurs().size());
		try {
			carte.ajouterItineraire(new WDChaineU("45.18,5.72"), 0, -1, 3, 0);
			fail();
		} catch (GeoException e) {
			// one step is no itinerary
		}
	}
}
