/*
 * Turns a field's frame description into a background Drawable. When an image path is given, that
 * image is the background. Otherwise it is a GradientDrawable shaped as an oval or a rounded
 * rectangle, filled and stroked as the colours allow. Sizes go through Champ.versPixels, and
 * colours through CouleurUtils.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.couleur.CouleurUtils;

/**
 * Cadre d'un champ : forme (rectangle arrondi ou ellipse), bordure et fond ; ou image de fond.
 */
public class Frame
{
	private final boolean ellipse;
	private final int couleurBordure;
	private final int epaisseur;
	private final float rayon;
	/**
	 * The only mutable setting; a new value shows at the next creerFond or appliquer.
	 */
	private int couleurFond;
	private final String image;

	Frame(boolean ellipse, int couleurBordure, int epaisseur, int couleurFond, float rayon, String image)
	{
		this.ellipse = ellipse;
		this.couleurBordure = couleurBordure;
		this.epaisseur = epaisseur;
		this.couleurFond = couleurFond;
		this.rayon = rayon;
		this.image = image;
	}

	public boolean hasBorder()
	{
		// A border needs both a positive thickness and a real colour: thickness 2 with colour -1
		// draws nothing.
		return epaisseur > 0 && !Champ.isCouleurAuto(couleurBordure);
	}

	/** Couleur de fond (0x00BBGGRR, -1 : aucune). */
	public void setBackgroundColor(int couleur)
	{
		couleurFond = couleur;
	}

	public void release()
	{
	}

	/** Le fond que dessine ce cadre, null s'il ne dessine rien. */
	public Drawable creerFond()
	{
		// An image takes priority; shape, colours and border are then ignored.
		if (image != null)
			return Champ.chargerImage(image);
		boolean fond = !Champ.isCouleurAuto(couleurFond);
		if (!fond && !hasBorder())
			return null;
		GradientDrawable d = new GradientDrawable();
		d.setShape(ellipse ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
		// The corner radius applies only to rectangles, and the cast truncates it: 4.7 becomes 4
		// before conversion.
		if (!ellipse)
			d.setCornerRadius(Champ.versPixels((int) rayon));
		if (fond)
			d.setColor(CouleurUtils.versCouleurAndroid(couleurFond));
		if (hasBorder())
			d.setStroke(Champ.versPixels(epaisseur), CouleurUtils.versCouleurAndroid(couleurBordure));
		return d;
	}

	public void appliquer(View vue)
	{
		Drawable d = creerFond();
		// With no drawable, the view keeps its current background.
		if (d != null)
			vue.setBackground(d);
	}
}
