package fr.pcsoft.wdjava.ui.dessin.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Surface de dessin : un Canvas et le bitmap sur lequel il dessine (sa densité donne l'échelle des coordonnées).
 */
public class CanvasPainter
{
	public final Canvas canvas;
	/**
	 * May be null: ShapeRenderer then uses coordinates unscaled and locks on the painter.
	 */
	public final Bitmap bitmap;

	public CanvasPainter( Canvas canvas, Bitmap bitmap )
	{
		this.canvas = canvas;
		this.bitmap = bitmap;
	}
}
