package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * Drawable d'une image SVG enregistrée dans une Picture.
 */
public class PictureWrapper extends PictureDrawable
{
	/**
	 * Adds nothing to PictureDrawable; size and drawing come from the given Picture.
	 */
	public PictureWrapper(Picture picture)
	{
		super(picture);
	}
}
