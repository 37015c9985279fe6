package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import fr.pcsoft.wdjava.geo.map.GeoConversion;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the markers (their image, else the field's marker image, with its bottom centre on the position)
 * and hands a tap on one of them to the field.
 */
class MarqueurOverlay extends Overlay implements MarqueurManager {
	private final WDChampCarte champ;
	private final Drawable imageDefaut;
	private final List<WDMarqueur> marqueurs = new ArrayList<WDMarqueur>();

	MarqueurOverlay(WDChampCarte champ, Drawable imageDefaut) {
		this.champ = champ;
		this.imageDefaut = imageDefaut;
	}

	@Override
	public void ajouterMarqueur(WDMarqueur marqueur) {
		marqueurs.add(marqueur);
	}

	@Override
	public List<WDMarqueur> getMarqueurs() {
		return Collections.unmodifiableList(marqueurs);
	}

	@Override
	public void supprimerTout() {
		marqueurs.clear();
	}

	private Drawable getImage(WDMarqueur marqueur) {
		WDChampImage champImage = marqueur.getImage() == null ? null : marqueur.getImage().checkType(WDChampImage.class);
		Drawable image = champImage == null ? null : champImage.getDrawable();
		return image != null ? image : imageDefaut;
	}

	// Where the marker's image is drawn: its bottom centre on the marker's position
	private Rect getZone(WDMarqueur marqueur, MapView mapView) {
		Drawable image = getImage(marqueur);
		Point p = mapView.getProjection().toPixels(GeoConversion.versGeoPoint(marqueur.getPosition()), null);
		int l = image == null || image.getIntrinsicWidth() <= 0 ? 32 : image.getIntrinsicWidth();
		int h = image == null || image.getIntrinsicHeight() <= 0 ? 32 : image.getIntrinsicHeight();
		return new Rect(p.x - l / 2, p.y - h, p.x - l / 2 + l, p.y);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		for (WDMarqueur marqueur : marqueurs) {
			Drawable image = getImage(marqueur);
			if (image != null) {
				Rect ancienne = image.copyBounds();
				image.setBounds(getZone(marqueur, mapView));
				image.draw(canvas);
				image.setBounds(ancienne);
			}
		}
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(p, null);
		// The marker drawn last is on top
		for (int i = marqueurs.size() - 1; i >= 0; i--) {
			WDMarqueur marqueur = marqueurs.get(i);
			if (getZone(marqueur, mapView).contains(tap.x, tap.y)) {
				champ.clicMarqueur(marqueur);
				return true;
			}
		}
		return false;
	}
}
