/*
 * Wraps an Android RadioButton, created on Champ's context, with the option's label, its height
 * and the value it returns. WDSelecteur reads these when it lays out its options and when it
 * builds its value.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.RadioButton;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.couleur.CouleurUtils;
import fr.pcsoft.wdjava.ui.text.TextFont;

/**
 * Option d'un sélecteur.
 */
public class WDBoutonRadio
{
	private final RadioButton radio;
	/**
	 * 0 makes WDSelecteur give the option its content's height. A positive height is converted
	 * with versPixels and fixes the row's height.
	 */
	private int hauteur = 0;
	private WDObjet valeurRenvoyee = null;

	public WDBoutonRadio()
	{
		radio = new RadioButton(Champ.getContexte());
	}

	public RadioButton getRadioButton()
	{
		return radio;
	}

	public void initialiserObjet()
	{
	}

	public void setLibelle(String l)
	{
		radio.setText(l);
	}

	public void setHauteurOption(int h)
	{
		hauteur = h;
	}

	public int getHauteurOption()
	{
		return hauteur;
	}

	public void setValeurRenvoyee(WDObjet v)
	{
		valeurRenvoyee = v;
	}

	public WDObjet getValeurRenvoyee()
	{
		return valeurRenvoyee;
	}

	/**
	 * The font is applied only when one is given. The colour is applied only when it is not
	 * automatic, after conversion from 0x00BBGGRR to an opaque Android colour.
	 */
	public void setStyleLibelleOption(int couleur, TextFont police)
	{
		if (police != null)
			police.applyToTextView(radio);
		if (!Champ.isCouleurAuto(couleur))
			radio.setTextColor(CouleurUtils.versCouleurAndroid(couleur));
	}

	public void terminerInitialisation()
	{
	}
}
