/*
 * Keeps the action bar settings that window code supplies: the left button's visibility and mode,
 * and the text and background colours. appliquer pushes these settings onto the activity's
 * platform ActionBar. It also creates the ActionBarWrapper through which other code reads them
 * back.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.couleur.CouleurUtils;

/**
 * Barre d'action d'une fenêtre, montrée par la barre d'action Android de son activité : couleurs, titre,
 * bouton gauche.
 */
public class WDActionBar extends Champ
{
	private boolean boutonGaucheVisible = false;
	private int modeBoutonGauche = 0;
	/**
	 * -1 counts as automatic for isCouleurAuto, so appliquer leaves the platform's own colour
	 * until setStyleActionBar gives a real one.
	 */
	private int couleurTexte = -1;
	private int couleurFond = -1;
	private ActionBarWrapper wrapper = null;

	public void setParamBoutonGauche(boolean visible, int mode, String image, String texte)
	{
		boutonGaucheVisible = visible;
		modeBoutonGauche = mode;
	}

	public void setParamBoutonDroit(boolean visible, int mode, String image, String texte)
	{
	}

	public void setStyleActionBar(int texte, int fond, boolean ombre)
	{
		couleurTexte = texte;
		couleurFond = fond;
	}

	public void setImageFond(String image)
	{
	}

	@Override
	public void terminerInitialisation()
	{
	}

	public boolean isBoutonGaucheVisible()
	{
		return boutonGaucheVisible;
	}

	public int getModeBoutonGauche()
	{
		return modeBoutonGauche;
	}

	public int getCouleurTexte()
	{
		return couleurTexte;
	}

	/**
	 * Null until appliquer has run.
	 */
	public ActionBarWrapper getWrapper()
	{
		return wrapper;
	}

	/**
	 * Applique la barre à la barre d'action de l'activité (fond, couleur du titre, bouton gauche).
	 */
	public void appliquer(Activity activite)
	{
		// Built before the null check, so the wrapper exists even for an activity without an
		// action bar.
		wrapper = new ActionBarWrapper(this, activite);
		ActionBar barre = activite.getActionBar();
		if (barre == null)
			return;
		if (!isCouleurAuto(couleurFond))
			barre.setBackgroundDrawable(new ColorDrawable(CouleurUtils.versCouleurAndroid(couleurFond)));
		CharSequence titre = activite.getTitle();
		if (titre != null && !isCouleurAuto(couleurTexte))
		{
			// The title is rebuilt as one span over its whole length so every character takes the
			// text colour.
			SpannableString s = new SpannableString(titre.toString());
			s.setSpan(new ForegroundColorSpan(CouleurUtils.versCouleurAndroid(couleurTexte)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			barre.setTitle(s);
		}
		// The home icon is always hidden; the home button and its up arrow are turned on only when
		// the left button is visible.
		barre.setDisplayShowHomeEnabled(false);
		barre.setHomeButtonEnabled(boutonGaucheVisible);
		barre.setDisplayHomeAsUpEnabled(boutonGaucheVisible);
	}
}
