/*
 * A label whose value is the text of a TextView. Text goes in at once, but the alignment, colour
 * and background settings are only stored. terminerInitialisation applies them after the inherited
 * initialisation, so these setters must be called before it.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.couleur.CouleurUtils;
import fr.pcsoft.wdjava.ui.text.TextFont;

/**
 * Libellé : un texte, sa valeur.
 */
public class WDLibelle extends Champ
{
	private final TextView texte;
	private int cadrageH = 0, cadrageV = 0;

	public WDLibelle()
	{
		texte = new TextView(getContexte());
		getCompConteneur().addView(texte);
	}

	public TextView getTextView()
	{
		return texte;
	}

	@Override
	public void setLibelle(String l)
	{
		super.setLibelle(l);
		texte.setText(l);
	}

	@Override
	public void setValeur(String valeur)
	{
		// Routes through setLibelle, so Champ's label and the shown text stay the same.
		setLibelle(valeur);
	}

	@Override
	public String getString()
	{
		// Reads the text back from the TextView, so the value is always what is displayed.
		return texte.getText().toString();
	}

	public void setTypeSaisie(int t)
	{
	}

	/** Masque de saisie "0" : aucun masque, le texte est montré tel quel. */
	public void setMasqueSaisie(WDChaineU masque)
	{
	}

	/** 0 gauche, 1 centré, 2 droite. */
	public void setCadrageHorizontal(int c)
	{
		cadrageH = c;
	}

	/** 0 haut, 1 centré, 2 bas. */
	public void setCadrageVertical(int c)
	{
		cadrageV = c;
	}

	public void setEllipse(int e)
	{
		// Any non-zero mode truncates at the end. 0 leaves the view's current setting unchanged.
		if (e != 0)
			texte.setEllipsize(TextUtils.TruncateAt.END);
	}

	public void setStyleLibelle(int couleur, int couleurFond, TextFont p, int cadrage)
	{
		setStyleLibelle(couleur, p, cadrage);
		// The background colour goes into the inherited field and is only applied in
		// terminerInitialisation.
		couleurFondLibelle = couleurFond;
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		appliquerStyle(texte, police, couleurLibelle);
		// An automatic colour leaves the TextView's own background untouched.
		if (!isCouleurAuto(couleurFondLibelle))
			texte.setBackgroundColor(CouleurUtils.versCouleurAndroid(couleurFondLibelle));
		// Values other than 1 or 2 fall back to left or top. For example, cadrageH 2 with cadrageV
		// 1 gives RIGHT | CENTER_VERTICAL.
		int h = cadrageH == 1 ? Gravity.CENTER_HORIZONTAL : cadrageH == 2 ? Gravity.RIGHT : Gravity.LEFT;
		int v = cadrageV == 1 ? Gravity.CENTER_VERTICAL : cadrageV == 2 ? Gravity.BOTTOM : Gravity.TOP;
		texte.setGravity(h | v);
	}
}
