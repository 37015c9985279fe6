package fr.pcsoft.wdjava.ui.champs.carte;

import android.app.Activity;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

/**
 * The map view of a map field: the field's gestures (double tap, long press) see its touches first.
 */
class ChampMapView extends MapView {
	private final WDChampCarte champ;

	ChampMapView(WDChampCarte champ, Activity activity, String cleApi) {
		super(activity, cleApi);
		this.champ = champ;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (champ.detecteurGeste != null && isClickable()) {
			champ.detecteurGeste.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
