/*
 * Moves focus to the previous or next navigable field of the owner's window, through one shared,
 * lazily created instance. setOwner must run first, or both moves return false.
 */
package fr.pcsoft.wdjava.ui.focus;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreContainer;

public class FocusNavigator extends FocusHandler
{
	protected static FocusNavigator instance = null;

	private FocusNavigator()
	{
	}

	public static final FocusNavigator getInstance()
	{
		if(instance==null)
			instance = new FocusNavigator();
		return instance;
	}
	
	/**
	 * True only when enabled, a window is found and that window offers a field, which then takes
	 * focus.
	 */
	public boolean focusPrevious()
	{
		boolean bResult = false;
		if(enabled)
		{
			FenetreContainer fenetre = getOwnerWindow(); 
			if(fenetre!=null)
			{
				Champ chp = fenetre.getChampNavigablePrecedent();
				if(chp!=null)
				{
					chp.prendreFocus();
					bResult = true;
				}
			}
		}
		return bResult;
	}
	
	public boolean focusNext()
	{
		boolean bResult = false;
		if(enabled)
		{
			FenetreContainer fenetre = getOwnerWindow(); 
			if(fenetre!=null)
			{
				Champ chp = fenetre.getChampNavigableSuivant();
				if(chp!=null)
				{
					chp.prendreFocus();
					bResult = true;
				}
			}
		}
		return bResult;
	}
}
