/*
 * Shows, in a fit-centred ImageView, the image named by the field's value. setValeur stores the
 * name, loads it through chargerImage and hands the result to the view. getString returns the
 * stored name, and getDrawable returns the loaded image.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Champ image : montre l'image nommée par sa valeur.
 */
public class WDChampImage extends Champ
{
	private final ImageView vue;
	private String image = "";
	private Drawable drawable = null;

	public WDChampImage()
	{
		vue = new ImageView(getContexte());
		vue.setScaleType(ImageView.ScaleType.FIT_CENTER);
		getCompConteneur().addView(vue);
	}

	@Override
	public void setValeur(String chemin)
	{
		// Null becomes the empty string, so getString never returns null.
		image = chemin == null ? "" : chemin;
		// The loaded image is kept so getDrawable returns exactly what the view was given.
		drawable = chargerImage(image);
		vue.setImageDrawable(drawable);
	}

	@Override
	public String getString()
	{
		return image;
	}

	/** L'image montrée (null si aucune). */
	public Drawable getDrawable()
	{
		return drawable;
	}

	public void setTransparence(int t)
	{
	}

	public void setParamImage(int mode, int a, boolean b, int c)
	{
	}

	public void setSymetrie(int s)
	{
	}

	public void setZoneClicage(boolean b)
	{
	}

	public void setPCodeMultitouch(boolean b)
	{
	}

	public void setChargementEnTacheDeFond(boolean b)
	{
	}

	public void setOrientationExif(boolean b)
	{
	}

	public void setParamAnimation(boolean b, int duree, boolean c, boolean d)
	{
	}

	public void setAnimationInitiale(boolean b)
	{
	}
}
