package fr.pcsoft.wdjava.ui.champs.combo;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.cadre.Frame;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.text.TextFont;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Combo : une liste déroulante d'éléments (un par ligne du contenu initial). Sa valeur est l'indice de
 * l'élément choisi, à partir de 1, ou son texte quand la combo renvoie la valeur "programmation".
 */
public class WDCombo extends Champ
{
	private final Spinner liste;
	private final List<String> elements = new ArrayList<String>();
	private ArrayAdapter<String> adaptateur = null;
	private boolean triee = false;
	private boolean retourneValeurProgrammation = false;
	private String valeurInitiale = "";

	public WDCombo()
	{
		liste = new Spinner(getContexte(), Spinner.MODE_DROPDOWN);
		getCompConteneur().addView(liste);
	}

	public Spinner getSpinner()
	{
		return liste;
	}

	public void setRectCompPrincipal(int x, int y, int l, int h)
	{
	}

	public void setValeurInitiale(String v)
	{
		valeurInitiale = v == null ? "" : v;
	}

	public void setCadrageHorizontal(int c)
	{
	}

	public void setContenuInitial(String contenu)
	{
		elements.clear();
		for (String e : contenu.split("\r\n|\n", -1))
			elements.add(e);
	}

	public void setTriee(boolean b)
	{
		triee = b;
	}

	public void setNumTab(int n)
	{
	}

	public void setLettreAppel(int c)
	{
	}

	public void setRetourneValeurProgrammation(boolean b)
	{
		retourneValeurProgrammation = b;
	}

	public void setCadreInterne(Frame cadre)
	{
	}

	public void setStyleElement(int couleur, int couleurFond, TextFont p, int hauteur)
	{
	}

	public void setStyleSelection(int couleur, int couleurFond, TextFont p)
	{
	}

	public void setStyleBouton(Frame cadre, int couleur)
	{
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		List<String> contenu = new ArrayList<String>(elements);
		if (triee)
			Collections.sort(contenu);
		adaptateur = new ArrayAdapter<String>(liste.getContext(), android.R.layout.simple_spinner_item, contenu);
		adaptateur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		liste.setAdapter(adaptateur);
		if (!valeurInitiale.isEmpty())
			setValeur(valeurInitiale);
	}

	/** Choisit l'élément d'indice donné (à partir de 1). */
	@Override
	public void setValeur(String valeur)
	{
		try
		{
			int indice = Integer.parseInt(valeur.trim());
			if (indice >= 1 && indice <= adaptateur.getCount())
				liste.setSelection(indice - 1);
		}
		catch (NumberFormatException e)
		{
			int pos = adaptateur.getPosition(valeur);
			if (pos >= 0)
				liste.setSelection(pos);
		}
	}

	@Override
	public WDObjet getValeur()
	{
		int pos = liste.getSelectedItemPosition();
		if (retourneValeurProgrammation)
			return new WDChaineU(pos < 0 ? "" : adaptateur.getItem(pos));
		return new WDEntier(pos + 1);
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}
}
