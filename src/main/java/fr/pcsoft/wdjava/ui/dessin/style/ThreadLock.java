package fr.pcsoft.wdjava.ui.dessin.style;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.dessin.canvas.CanvasPainter;

/**
 * Accès au dessin d'un bitmap : une surface par bitmap ; les dessins sur un même bitmap sont sérialisés
 * (ShapeRenderer se synchronise sur le bitmap de sa surface).
 */
final class ThreadLock
{
	private ThreadLock()
	{
	}

	/**
	 * Each call makes a new Canvas, which Android accepts only on a mutable bitmap. Drawing stays
	 * serialised because ShapeRenderer locks on the bitmap.
	 */
	static CanvasPainter forBitmap( Bitmap bitmap )
	{
		return new CanvasPainter( new Canvas( bitmap ), bitmap );
	}
}
