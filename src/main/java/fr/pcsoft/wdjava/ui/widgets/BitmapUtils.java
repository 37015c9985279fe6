package fr.pcsoft.wdjava.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.Matrix;

final class BitmapUtils
{
	/** Taille inchangée. */
	static final int SAME_SIZE = Integer.MIN_VALUE;

	private BitmapUtils()
	{
	}

	/**
	 * Tourne l'image de angle degrés (sens horaire) puis la met à la taille width x height (SAME_SIZE : taille gardée).
	 *
	 * @param filter 1 : lissage de l'image transformée
	 * @return l'image source si rien ne change, sinon une nouvelle image
	 */
	static Bitmap transform( Bitmap source, int angle, int width, int height, int filter )
	{
		Matrix matrix = new Matrix();
		if( angle % 360 != 0 )
			matrix.postRotate( angle );
		if( width != SAME_SIZE && height != SAME_SIZE )
		{
			// At 90 or 270 degrees the rotated width is the source height, so the sides swap. For
			// example, 100x50 rotated 90 into 200x200 gives scales 200/50 = 4 and 200/100 = 2.
			boolean swapped = Math.abs( angle % 180 ) == 90;
			matrix.postScale( (float)width / ( swapped ? source.getHeight() : source.getWidth() ),
				(float)height / ( swapped ? source.getWidth() : source.getHeight() ) );
		}
		// Without a rotation or resize the source itself is returned and no copy is made.
		if( matrix.isIdentity() )
			return source;
		return Bitmap.createBitmap( source, 0, 0, source.getWidth(), source.getHeight(), matrix, filter == 1 );
	}
}
