/*
 * Recolors the 4-connected region of pixels that exactly match the start pixel's color, using a
 * queue of seed positions: each dequeued seed is widened into a full horizontal run, and matching
 * pixels above and below that run are queued as new seeds.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.util.LongArrayDeque;

/**
 * <pre>
 * Remplisseur de surfaces utilisant une file de positions à traiter.
 * </pre>
 */
class QueueFloodFiller extends FloodFiller
{

	QueueFloodFiller()
	{
	}

	@Override
	public void fill( Bitmap image , int x , int y , int color )
	{
		int modelRgb = image.getPixel( x , y );
		// Without this return the loop would never end, because filled pixels would still match
		// the target color.
		if( modelRgb == color )
			return;
		int width = image.getWidth();
		int height = image.getHeight();
		LongArrayDeque q = new LongArrayDeque( 1000 );
		// Une position est codée en long : x dans les 32 bits de poids fort, y dans ceux de poids faible
		q.addLast( ( (long)x << 32 ) | ( y & 0xFFFFFFFFL ) );
		while( q.size() > 0 )
		{
			long locTemp = q.pollFirst();
			x = (int)( locTemp >> 32 );
			// The mask is the int -1, widened to all ones, so the cast keeps the low 32 bits; x=3,
			// y=5 travels as 0x0000000300000005.
			y = (int)( ( locTemp & 0xFFFFFFFF ) );
			if( image.getPixel( x , y ) == modelRgb )
			{
				int offx = x + 1;
				while( x >= 0 && image.getPixel( x , y ) == modelRgb )
				{
					image.setPixel( x , y , color );
					if( y > 0 && image.getPixel( x , y - 1 ) == modelRgb )
						q.addLast( ( (long)x << 32 ) | ( ( y - 1 ) & 0xFFFFFFFFL ) );
					if( y < height - 1 && image.getPixel( x , y + 1 ) == modelRgb )
						q.addLast( ( (long)x << 32 ) | ( ( y + 1 ) & 0xFFFFFFFFL ) );
					x--;
				}
				while( offx < width && image.getPixel( offx , y ) == modelRgb )
				{
					image.setPixel( offx , y , color );
					if( y > 0 && image.getPixel( offx , y - 1 ) == modelRgb )
						q.addLast( ( (long)offx << 32 ) | ( ( y - 1 ) & 0xFFFFFFFFL ) );
					if( y < height - 1 && image.getPixel( offx , y + 1 ) == modelRgb )
						q.addLast( ( (long)offx << 32 ) | ( ( y + 1 ) & 0xFFFFFFFFL ) );
					offx++;
				}
			}
		}
	}
}
