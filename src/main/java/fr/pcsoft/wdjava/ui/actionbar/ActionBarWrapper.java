package fr.pcsoft.wdjava.ui.actionbar;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.couleur.CouleurUtils;

/**
 * Accès à la barre d'action Android d'une fenêtre.
 */
public class ActionBarWrapper
{
	/** Action du bouton home : ouvrir/fermer le volet coulissant (homeAsUp). */
	public static final int ACTION_HOME_VOLET = 3;
	/** Mode du bouton gauche qui ouvre le volet coulissant de gauche. */
	public static final int BOUTON_GAUCHE_VOLET = 1;

	private final WDActionBar barre;
	private final Activity activite;

	ActionBarWrapper(WDActionBar barre, Activity activite)
	{
		this.barre = barre;
		this.activite = activite;
	}

	/** Action du bouton home : 0 sans bouton gauche, le volet coulissant pour le mode 1, sinon le mode. */
	public int getActionHome()
	{
		if (!barre.isBoutonGaucheVisible())
			return 0;
		// Mode 1 becomes 3 (ACTION_HOME_VOLET). Any other mode is returned as is; mode 2 gives 2.
		return barre.getModeBoutonGauche() == BOUTON_GAUCHE_VOLET ? ACTION_HOME_VOLET : barre.getModeBoutonGauche();
	}

	/** La vue de la barre d'action de l'activité (null si elle n'en a pas). */
	public View getView()
	{
		// The platform's "action_bar" id is looked up by name. getIdentifier gives 0 when there is
		// none, and this returns null.
		int id = activite.getResources().getIdentifier("action_bar", "id", "android");
		return id > 0 ? activite.getWindow().getDecorView().findViewById(id) : null;
	}

	public void setDisplayHomeAsUpEnabled(boolean b)
	{
		// The activity has no action bar when its window has none, so the call is skipped.
		if (activite.getActionBar() != null)
			activite.getActionBar().setDisplayHomeAsUpEnabled(b);
	}

	/** Met l'icône du bouton home dans la couleur du texte de la barre. */
	public void transformDrawable(Drawable d)
	{
		int couleur = barre.getCouleurTexte();
		// An automatic or absent text color leaves the icon untouched. SRC_ATOP keeps the icon's
		// shape and paints it in one color.
		if (d != null && !WDActionBar.isCouleurAuto(couleur))
			d.setColorFilter(CouleurUtils.versCouleurAndroid(couleur), PorterDuff.Mode.SRC_ATOP);
	}
}
