/*
 * An image that drawing can change and export: its size, crop, background, frame, flood fill,
 * overlay, and saving or encoding. ShapeRenderer.setImage only draws a source whose
 * getNativeBitmap is an Android Bitmap.
 */
package fr.pcsoft.wdjava.ui.dessin.style;

import fr.pcsoft.wdjava.ui.ImageException;
import fr.pcsoft.wdjava.ui.color.ColorValue;

/** Image modifiable par le dessin. */
public interface ImageSource
{
	int getWidth();

	int getHeight();

	ImageSource crop( int x, int y, int width, int height );

	void setBackground( ColorValue backgroundColor );

	boolean setStroke( int color, double width );

	boolean setFill( int color, int x, int y );

	boolean setImage( ImageSource image, int alpha );

	boolean save( String fileName, int quality, int dpi, String format ) throws ImageException;

	byte[] toBytes( int quality, int dpi, String format ) throws ImageException;

	boolean hasAlpha();

	Object getNativeBitmap();

	void recycle();
}
