/*
 * Android map field built on the Google Maps MapView. It reuses or creates the activity's map
 * view, adds it to the field's container and forwards zoom, state, map mode, traffic and
 * street-view settings to it. Routes and markers are drawn as overlays in the map view's overlay
 * list. Routes are kept grouped at the head of that list and are also tracked locally so
 * supprimerTout can remove them. The camera centre and zoom are saved through PersistenceManager
 * on pause and restored on resume. mapView is set in the constructor and cleared by release, after
 * which any method that touches it would throw.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.GeoConversion;
import fr.pcsoft.wdjava.persist.PersistenceManager;
import fr.pcsoft.wdjava.ui.activite.ActiviteManager;
import fr.pcsoft.wdjava.ui.activite.WDMapActivite;
import fr.pcsoft.wdjava.ui.couleur.CouleurUtils;

import java.util.ArrayList;
import java.util.List;

public class WDChampCarte extends WDChampCarteBase {
	MapView mapView = null;
	GestureHelper gestureHelper;
	/**
	 * Built once in the static block. Entries 0 and 2 are the messages for the DebugLog.check
	 * calls, and entry 1 is the pattern memoriserPositionCamera fills with latitude, longitude and
	 * zoom.
	 */
	private static final String[] debugMessages;

	/**
	 * Holds this field's 1-based creation rank, taken from instanceCount. onResume compares the
	 * two to know whether a newer map field was built after this one.
	 */
	private int instanceIndex;

	private static int instanceCount = 0;

	/**
	 * Holds the routes added by creerItineraire so supprimerTout can take them off the map view.
	 * Stays null until the first route is added.
	 */
	private List<ItineraireOverlay> itineraryOverlays;

	/**
	 * Resource name that setImageMarqueur tries before falling back to the platform star drawable.
	 */
	private final static String markerImageName;

	static {
		String[] messages = new String[3];
		markerImageName = decoder(preparer(""));
		messages[0] = decoder(preparer(""));
		messages[1] = decoder(preparer(""));
		messages[2] = decoder(preparer(""));
		debugMessages = messages;
	}

	public WDChampCarte() {
		super();
		gestureHelper = new GestureHelper(this);
		itineraryOverlays = null;
		// The map view must exist before it is added to the container and before the controller
		// calls below.
		mapView = createMapView();
		ViewGroup ll = getCompConteneur();
		ll.addView(mapView);
		MapController mc = mapView.getController();
		// Starts centred on latitude and longitude 0 at zoom 3 until a position is set or
		// restored.
		mc.setCenter(new GeoPoint(0, 0));
		mc.setZoom(3);
		// Example: the second field constructed raises instanceCount to 2 and keeps instanceIndex
		// 2.
		instanceCount++;
		instanceIndex = instanceCount;
	}

	private MapView createMapView() {
		MapView googleMap = null;
		// Requires the current activity to be a WDMapActivite, or the cast fails. A map view the
		// activity already holds is shared rather than recreated.
		WDMapActivite activity = (WDMapActivite) ActiviteManager.getActiviteCourante();
		googleMap = activity.getMapView();
		if (googleMap == null) {
			String cleMapAndroid = WDProjet.getInstance()
					.getCleGoogleMapsApi();
			ChampMapView champMapView = new ChampMapView(this, activity, cleMapAndroid);
			activity.setMapView(champMapView);
			googleMap = champMapView;
		}
		return googleMap;
	}

	// Décode une chaîne chiffrée par XOR avec une clé cyclique de 5 valeurs
	private static String decoder(char[] cs) {
		int length = cs.length;
		// Overwrites the given array in place, XORing each char with the key selected by its index
		// modulo 5.
		for (int i = 0; length > i; i++) {
			char c = cs[i];
			int cle;
			switch (i % 5) {
			case 0:
				cle = 36;
				break;
			case 1:
				cle = 108;
				break;
			case 2:
				cle = 54;
				break;
			case 3:
				cle = 93;
				break;
			default:
				cle = 25;
				break;
			}
			cs[i] = (char) (cle ^ c);
		}
		return new String(cs).intern();
	}

	private static char[] preparer(String s) {
		char[] cs = s.toCharArray();
		// Only a one-char input is altered first. Empty or longer input goes to decoder unchanged.
		if (cs.length == 1) {
			cs[0] ^= 0x19;
		}
		return cs;
	}

	@Override
	protected void activerEcouteurLongPress() {
		// The gesture detector is set up first because long-press is enabled on it on the next
		// line.
		activerDetectionGeste();
		detecteurGeste.setIsLongpressEnabled(true);
	}

	@Override
	protected void activerEcouteurTouch() {
		return;
	}

	@Override
	public final String ajouterItineraire(WDObjet etapes,
			int typeTransportSuggere, int couleurTrace, int epaisseurTrace,
			int optionTrace) throws GeoException {
		String resultat = super.ajouterItineraire(etapes,
				typeTransportSuggere, couleurTrace, epaisseurTrace,
				optionTrace);
		// Repaints so the new route appears immediately.
		repeindreChamp();
		return resultat;
	}

	@Override
	protected Itineraire creerItineraire(WDObjet etapes,
			int typeTransportSuggere, int couleurTrace, int epaisseur,
			int opacite) throws GeoException {
		GeoPointParser parser = new GeoPointParser(null);
		List<GeoPoint> routes = construireEtapesItineraire(etapes, parser,
				typeTransportSuggere);
		ItineraireOverlay overlay = new ItineraireOverlay(routes
				.toArray(new GeoPoint[routes.size()]),
				(couleurTrace != -1) ? CouleurUtils.versCouleurAndroid(couleurTrace) : -1, epaisseur,
				opacite);
		// Insère le nouvel itinéraire après les itinéraires déjà présents en tête de liste
		List<Overlay> overlays = this.mapView.getOverlays();
		int pos = 0;
		// Counts the routes already at the head of the list, so the new one goes after them and
		// before any other overlay. Example: with overlays [route, route, marker], pos is 2 and
		// the marker moves to index 3.
		for (Overlay selectOveray : overlays) {
			if (!(selectOveray instanceof ItineraireOverlay))
				break;
			pos++;
		}
		overlays.add(pos, overlay);
		if (itineraryOverlays == null)
			itineraryOverlays = new ArrayList<ItineraireOverlay>();
		itineraryOverlays.add(overlay);
		return overlay;
	}

	@Override
	protected final MarqueurManager creerMarqueurManager() {
		MarqueurOverlay googleMarker = new MarqueurOverlay(this, imageMarqueur);
		// The marker overlay is appended after any routes. The field is then cleared because the
		// overlay now holds the drawable.
		mapView.getOverlays().add(googleMarker);
		imageMarqueur = null;
		return googleMarker;
	}

	@Override
	protected Tracker creerTracker() {
		return new CarteTracker(this, null);
	}

	@Override
	public View getCompPrincipal() {
		return mapView;
	}

	@Override
	public final String getInfoPosition(WDGeoPosition position) {
		Projection projection = mapView.getProjection();
		Point point = new Point();
		projection.toPixels(GeoConversion.versGeoPoint(position), point);
		// Projects the position to screen pixels and returns them tab-separated. Example: a point
		// drawn at 120,45 gives "120\t45".
		return new StringBuilder().append(point.x).append('\t').append(point.y)
				.toString();
	}

	@Override
	public WDBooleen getInfoRealiteAugmentee() {
		return new WDBooleen(this.mapView.isStreetView());
	}

	@Override
	public final WDGeoPosition getInfoXY(int x, int y) {
		Projection projection = mapView.getProjection();
		GeoPoint eCoord = projection.fromPixels(x, y);
		return GeoConversion.versGeoPosition(eCoord);
	}

	@Override
	public final WDGeoPosition getPositionCentrale() {
		GeoPoint center = mapView.getMapCenter();
		return GeoConversion.versGeoPosition(center);
	}

	@Override
	public WDObjet getZoom() {
		return new WDEntier(mapView.getZoomLevel());
	}

	@Override
	protected final void memoriserPositionCamera() {
		// Récupère le centre de la carte et le niveau de zoom
		GeoPoint mapCenter = mapView.getMapCenter();
		String positionPhoto = StringUtils.format(debugMessages[1],
				new String[] { String.valueOf(mapCenter.getLatitudeE6()),
						String.valueOf(mapCenter.getLongitudeE6()),
						String.valueOf(mapView.getZoomLevel()) });
		// Mémorise la position pour ce champ
		PersistenceManager.getCurrent().saveChamp(this, positionPhoto);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Zooms in only when option bit 16 is set and the field is in state 0, keeping the tapped
		// pixel fixed. The base class handles the tap in every case.
		if ((options & 16) == 16) {
			if (_getEtat() == 0) {
				MapController mapController = mapView.getController();
				int x = (int) e.getX();
				int y = (int) e.getY();
				mapController.zoomInFixing(x, y);
			}
		}
		return super.onDoubleTap(e);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		memoriserPositionCamera();
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Restores the saved camera only when a newer map field was created after this one. The
		// latest instance keeps its current view.
		if (instanceIndex < instanceCount) {
			restaurerPositionCamera();
		}
	}

	@Override
	public final void positionnerCarte(WDObjet position, boolean animer,
			String procedurePositionFinie) throws GeoException {
		GeoPointParser parser = new GeoPointParser(null);
		GeoPoint geopoint = parser.parse(position);
		// With animation, the end of the move is left to the runnable given to animateTo. Without
		// it, the move ends at once.
		gestureHelper.debutDeplacement();
		if (animer == true) {
			mapView.getController().animateTo(geopoint,
					new PositionFinieRunnable(this, procedurePositionFinie));
		} else {
			mapView.getController().setCenter(geopoint);
			gestureHelper.finDeplacement();
		}
		return;
	}

	@Override
	public void release() {
		super.release();
		// super.release runs first, while mapView is still set.
		if (gestureHelper != null) {
			gestureHelper.liberer();
			gestureHelper = null;
		}
		mapView = null;
	}

	@Override
	protected final boolean restaurerPositionCamera() {
		String positionPhoto = PersistenceManager.getCurrent().loadChamp(this);
		// The saved text is split into latitude E6, longitude E6 and zoom. A missing zoom leaves
		// the zoom unchanged, and any non-empty saved text returns true. Example: fields 48000000,
		// 2000000 and 25 centre the map there and clamp the zoom to 21.
		if (positionPhoto != null && !positionPhoto.equals("")) {
			String infos[] = StringUtils.decouper(positionPhoto);
			DebugLog.check(infos.length == 3, debugMessages[2]);
			if (infos.length >= 2) {
				GeoPoint point = new GeoPoint(
						CoreUtils.parseInt(infos[0]),
						CoreUtils.parseInt(infos[1]));
				mapView.getController().setCenter(point);
			}
			if (infos.length >= 3) {
				setZoom(CoreUtils.parseInt(infos[2]));
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setAvecZoom(boolean avecZoom) {
		super.setAvecZoom(avecZoom);
		mapView.setBuiltInZoomControls(avecZoom);
	}

	@Override
	public void setEtat(int etat) {
		super.setEtat(etat);
		// State 0 makes the map clickable, and states 1 and 4 make it unclickable. Any other state
		// leaves it as it was.
		switch (etat) {
		case 0:
			mapView.setClickable(true);
			break;
		case 1:
			mapView.setClickable(false);
			break;
		case 4:
			mapView.setClickable(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setImageMarqueur(String nomImage) {
		super.setImageMarqueur(nomImage);
		// When the base class set no image, the named resource is tried, then the platform star.
		if (imageMarqueur == null) {
			imageMarqueur = ResourceStore
					.loadDrawable(markerImageName);
			if (imageMarqueur == null) {
				imageMarqueur = WDAppManager.getResources().getDrawable(
						android.R.drawable.star_on);
			}
		}
		DebugLog.check(imageMarqueur != null, debugMessages[0]);
		if (imageMarqueur != null) {
			// A Drawable draws within its bounds, so it is sized to its intrinsic dimensions.
			imageMarqueur.setBounds(0, 0, imageMarqueur.getIntrinsicWidth(),
					imageMarqueur.getIntrinsicHeight());
		}
	}

	@Override
	public void setInfoRealiteAugmentee(boolean val) {
		mapView.setStreetView(val);
	}

	@Override
	public void setInfoTraficRoutier(boolean infoTraficRoutier) {
		super.setInfoTraficRoutier(infoTraficRoutier);
		mapView.setTraffic(infoTraficRoutier);
	}

	@Override
	public void setModeCarte(int modeCarte) {
		super.setModeCarte(modeCarte);
		// Satellite view follows option bit 2 as updated by the base class.
		mapView.setSatellite((options & 2) == 2);
	}

	@Override
	protected void setParamZoom(boolean avecZoom, boolean avecZoomDoubleTap) {
		super.setParamZoom(avecZoom, avecZoomDoubleTap);
		// Only enables the double-tap listener; passing false does not disable an existing one.
		if (avecZoomDoubleTap) {
			activerEcouteurDoubleTape();
		}
	}

	@Override
	public void setZoom(int newZoom) {
		// Clamps to the range 1 to 21, so 25 becomes 21 and 0 becomes 1. The controller is called
		// only when the level actually changes.
		newZoom = Math.max(1, Math.min(21,
				newZoom));
		if (newZoom != mapView.getZoomLevel()) {
			MapController mc = mapView.getController();
			mc.setZoom(newZoom);
		}
	}

	@Override
	public Itineraire supprimerItineraire(String idItineraire)
			throws GeoException {
		Itineraire overlay = super.supprimerItineraire(idItineraire);
		// The overlay is taken off the map only if the base class found and removed the route.
		if (overlay != null) {
			mapView.getOverlays().remove(overlay);
			repeindreChamp();
		}
		return overlay;
	}

	@Override
	public void supprimerTout() {
		// Tracked routes are detached from the map view before the base class clears its own
		// state.
		if (itineraryOverlays != null) {
			for (ItineraireOverlay delOverlay : itineraryOverlays) {
				mapView.getOverlays().remove(delOverlay);
			}
		}
		super.supprimerTout();
	}
}
