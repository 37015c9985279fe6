/*
 * Base for algorithms that recolor the connected region around a start pixel.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import android.graphics.Bitmap;

public abstract class FloodFiller
{

	public abstract void fill( Bitmap image , int x , int y , int color );

}
