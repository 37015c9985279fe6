/*
 * A menu option stores its settings (number, image, check mark, state, action-bar display) until
 * ajouterA turns them into an item of the activity's options menu. WDMenuPrincipal.selectionner
 * finds the option by its number and calls choisir, which runs selectionOptionMenu through the
 * parent window only when a listener was activated and the state is 0.
 */
package fr.pcsoft.wdjava.ui.menu;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Option d'un menu : un élément du menu d'options de l'activité, montré dans la barre d'action si
 * demandé ; la choisir exécute selectionOptionMenu.
 */
public class WDOptionMenu extends Champ
{
	private String image = "";
	private boolean cochee = false;
	/**
	 * Serves as both the item id and its order in the menu. selectionner returns on the first
	 * option whose number matches, so when two options share a number the second can never be
	 * chosen.
	 */
	private int numero = 0;
	private boolean dansActionBar = false;
	private boolean ecoute = false;

	public WDOptionMenu(boolean isFille, boolean b)
	{
	}

	public void setConteneurMenu(WDMenuPrincipal menu)
	{
	}

	public void setEtat(int e)
	{
		etat = e;
	}

	public void setImage(String i)
	{
		image = i;
	}

	public void setVisible(boolean b)
	{
		visible = b;
	}

	public void setCochee(boolean b)
	{
		cochee = b;
	}

	public void setNumero(int n)
	{
		numero = n;
	}

	public int getNumero()
	{
		return numero;
	}

	public void setAffichageDansActionBar(boolean b)
	{
		dansActionBar = b;
	}

	public void setIconePredefinie(int icone)
	{
	}

	/**
	 * Without this call, choisir does nothing.
	 */
	public void activerEcouteurSelectionMenu()
	{
		ecoute = true;
	}

	@Override
	public void terminerInitialisation()
	{
	}

	public void selectionOptionMenu()
	{
	}

	/** Choix de l'option par l'utilisateur. */
	void choisir()
	{
		if (ecoute && etat == 0 && fenetreMere != null)
			fenetreMere.executer(new Runnable() {
				public void run()
				{
					selectionOptionMenu();
				}
			});
	}

	void ajouterA(Menu menu)
	{
		MenuItem item = menu.add(Menu.NONE, numero, numero, libelle);
		Drawable icone = chargerImage(image);
		if (icone != null)
			item.setIcon(icone);
		item.setVisible(visible);
		item.setEnabled(etat == 0);
		if (cochee)
			item.setCheckable(true).setChecked(true);
		item.setShowAsAction(dansActionBar ? MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT : MenuItem.SHOW_AS_ACTION_NEVER);
	}
}
