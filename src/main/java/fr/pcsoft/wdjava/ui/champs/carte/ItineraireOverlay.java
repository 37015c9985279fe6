package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * Draws an itinerary as a line through its steps.
 */
class ItineraireOverlay extends Overlay implements Itineraire {
	private final GeoPoint[] etapes;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param couleur Android colour of the line, -1 for the default one
	 * @param epaisseur width in pixels (default when 0 or less)
	 * @param opacite opacity in percent (opaque when 0 or less)
	 */
	ItineraireOverlay(GeoPoint[] etapes, int couleur, int epaisseur, int opacite) {
		this.etapes = etapes;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(couleur == -1 ? Color.BLUE : couleur);
		paint.setStrokeWidth(epaisseur > 0 ? epaisseur : 4);
		if (opacite > 0 && opacite < 100) {
			paint.setAlpha(opacite * 255 / 100);
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || etapes.length < 2) {
			return;
		}
		Path path = new Path();
		Point p = new Point();
		for (int i = 0; i < etapes.length; i++) {
			mapView.getProjection().toPixels(etapes[i], p);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		canvas.drawPath(path, paint);
	}
}
