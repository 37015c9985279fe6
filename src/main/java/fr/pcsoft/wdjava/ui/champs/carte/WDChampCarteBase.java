package fr.pcsoft.wdjava.ui.champs.carte;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Map field: markers, itineraries, zoom and map mode, following the device's movement, gestures. The map
 * itself (view, projection, overlays) is the subclass's.
 */
public abstract class WDChampCarteBase extends Champ implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
	// options: bits 1, 2, 4 the map mode, 8 zoom buttons, 16 zoom by double tap, 32 road traffic
	protected int options = 0;
	protected Drawable imageMarqueur = null;
	protected GestureDetector detecteurGeste = null;
	private MarqueurManager marqueurManager = null;
	private Tracker tracker = null;
	private boolean suiviInterrompu = false;
	private final Map<String, Itineraire> itineraires = new LinkedHashMap<String, Itineraire>();
	private int compteurItineraire = 0;

	// Pauses the following of the device's movement while the window's activity is paused
	private final EcouteurActivite ecouteurActivite = new EcouteurActivite() {
		@Override
		public void onPause(Activity activity) {
			WDChampCarteBase.this.onPause(activity);
		}

		@Override
		public void onResume(Activity activity) {
			WDChampCarteBase.this.onResume(activity);
		}
	};

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		WDFenetre fenetre = getFenetreMere();
		if (fenetre != null) {
			fenetre.ajouterEcouteurActivite(ecouteurActivite);
		}
	}

	// ---------------------------------------------------------------- the map

	public abstract void setZoom(int zoom);

	public abstract WDObjet getZoom();

	public abstract void positionnerCarte(WDObjet position, boolean animer, String procedurePositionFinie) throws GeoException;

	public abstract String getInfoPosition(WDGeoPosition position);

	public abstract WDGeoPosition getInfoXY(int x, int y);

	public abstract WDGeoPosition getPositionCentrale();

	public abstract WDBooleen getInfoRealiteAugmentee();

	public abstract void setInfoRealiteAugmentee(boolean val);

	protected abstract void memoriserPositionCamera();

	protected abstract boolean restaurerPositionCamera();

	public void setModeCarte(int modeCarte) {
		options = (options & ~7) | (modeCarte & 7);
	}

	public void setAvecZoom(boolean avecZoom) {
		options = avecZoom ? options | 8 : options & ~8;
	}

	protected void setParamZoom(boolean avecZoom, boolean avecZoomDoubleTap) {
		setAvecZoom(avecZoom);
		options = avecZoomDoubleTap ? options | 16 : options & ~16;
	}

	public void setInfoTraficRoutier(boolean infoTraficRoutier) {
		options = infoTraficRoutier ? options | 32 : options & ~32;
	}

	/**
	 * Image of the markers that have none; the subclass supplies a default one when this gives none.
	 */
	protected void setImageMarqueur(String nomImage) {
		imageMarqueur = chargerImage(nomImage);
	}

	// ---------------------------------------------------------------- markers

	protected abstract MarqueurManager creerMarqueurManager();

	/**
	 * Adds a marker holding the given marker's values as they are now.
	 */
	public void ajouterMarqueur(WDMarqueur marqueur) {
		if (marqueurManager == null) {
			marqueurManager = creerMarqueurManager();
		}
		marqueurManager.ajouterMarqueur(marqueur.copier());
		repeindreChamp();
	}

	public List<WDMarqueur> getMarqueurs() {
		return marqueurManager == null ? Collections.<WDMarqueur>emptyList() : marqueurManager.getMarqueurs();
	}

	/**
	 * A marker was tapped: its click procedure runs with it.
	 */
	void clicMarqueur(WDMarqueur marqueur) {
		if (!marqueur.getActionClic().isEmpty()) {
			WDFenetre.appelerProcedure(marqueur.getActionClic(), marqueur);
		}
	}

	/**
	 * Removes the markers and the itineraries.
	 */
	public void supprimerTout() {
		itineraires.clear();
		if (marqueurManager != null) {
			marqueurManager.supprimerTout();
		}
		repeindreChamp();
	}

	// ---------------------------------------------------------------- itineraries

	protected abstract Itineraire creerItineraire(WDObjet etapes, int typeTransportSuggere, int couleurTrace, int epaisseur, int opacite) throws GeoException;

	/**
	 * Adds an itinerary through the steps and returns its identifier.
	 */
	public String ajouterItineraire(WDObjet etapes, int typeTransportSuggere, int couleurTrace, int epaisseurTrace, int optionTrace) throws GeoException {
		Itineraire itineraire = creerItineraire(etapes, typeTransportSuggere, couleurTrace, epaisseurTrace, optionTrace);
		String id = String.valueOf(++compteurItineraire);
		itineraires.put(id, itineraire);
		return id;
	}

	/**
	 * Removes the itinerary; null when there is none of that identifier.
	 */
	public Itineraire supprimerItineraire(String idItineraire) throws GeoException {
		return itineraires.remove(idItineraire);
	}

	/**
	 * The points of the itinerary's steps: an array of positions (or "latitude,longitude" strings or
	 * addresses), or one string holding them one a line. No route service is reached: the itinerary goes
	 * straight from one step to the next, whatever the transport.
	 */
	protected List<GeoPoint> construireEtapesItineraire(WDObjet etapes, GeoPointParser parser, int typeTransportSuggere) throws GeoException {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		IWDCollection tableau = etapes.checkType(IWDCollection.class);
		if (tableau != null) {
			for (long i = 0; i < tableau.getCount(); i++) {
				points.add(parser.parse(tableau.getElementAt(i)));
			}
		} else {
			for (String etape : etapes.getString().split("\r?\n")) {
				points.add(parser.parse(etape));
			}
		}
		if (points.size() < 2) {
			throw new GeoException("An itinerary needs at least two steps.");
		}
		return points;
	}

	// ---------------------------------------------------------------- following the device's movement

	protected abstract Tracker creerTracker();

	/**
	 * Makes the map follow (or stop following) the device's movement; true when it follows it.
	 */
	public boolean suitDeplacement(boolean suivre) {
		if (tracker == null) {
			tracker = creerTracker();
		}
		if (suivre) {
			return tracker.isActif() || tracker.demarrer();
		}
		tracker.arreter();
		return false;
	}

	public void onPause(Activity activity) {
		suiviInterrompu = tracker != null && tracker.isActif();
		if (suiviInterrompu) {
			tracker.arreter();
		}
	}

	public void onResume(Activity activity) {
		if (suiviInterrompu) {
			suiviInterrompu = false;
			tracker.demarrer();
		}
	}

	// ---------------------------------------------------------------- gestures

	protected void activerDetectionGeste() {
		if (detecteurGeste == null) {
			detecteurGeste = new GestureDetector(getContexte(), this);
			detecteurGeste.setOnDoubleTapListener(null);
			detecteurGeste.setIsLongpressEnabled(false);
		}
	}

	protected void activerEcouteurDoubleTape() {
		activerDetectionGeste();
		detecteurGeste.setOnDoubleTapListener(this);
	}

	protected void activerEcouteurLongPress() {
		activerDetectionGeste();
		detecteurGeste.setIsLongpressEnabled(true);
	}

	protected void activerEcouteurTouch() {
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void release() {
		if (tracker != null) {
			tracker.arreter();
			tracker = null;
		}
		if (marqueurManager != null) {
			marqueurManager.supprimerTout();
			marqueurManager = null;
		}
		itineraires.clear();
		detecteurGeste = null;
		super.release();
	}
}
