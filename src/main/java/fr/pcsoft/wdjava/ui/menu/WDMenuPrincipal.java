package fr.pcsoft.wdjava.ui.menu;

import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.text.TextFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu principal d'une fenêtre : ses options forment le menu d'options de l'activité.
 */
public class WDMenuPrincipal extends Champ
{
	/**
	 * Kept in insertion order; remplir adds the options to the menu in that order.
	 */
	private final List<WDOptionMenu> options = new ArrayList<WDOptionMenu>();

	public void setStyleOptionRepos(int couleur, int couleurFond, TextFont police)
	{
	}

	public void setStyleOptionSurvol(int couleur, int couleurFond, TextFont police)
	{
	}

	public void ajouterMenu(WDOptionMenu option)
	{
		options.add(option);
	}

	@Override
	public void terminerInitialisation()
	{
	}

	/** Remplit le menu d'options de l'activité. */
	public void remplir(Menu menu)
	{
		for (WDOptionMenu option : options)
			option.ajouterA(menu);
	}

	/** Exécute l'option choisie ; false si l'élément n'est pas une option de ce menu. */
	public boolean selectionner(MenuItem item)
	{
		for (WDOptionMenu option : options)
		{
			// Item ids are the option numbers given to menu.add. When numbers are duplicated, only
			// the first matching option runs.
			if (option.getNumero() == item.getItemId())
			{
				option.choisir();
				return true;
			}
		}
		return false;
	}
}
