/*
 * Empties a collection in place after checking that the argument is one; any other type reports an
 * error naming that type and leaves the value untouched.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Fonctions de tableaux.
 */
public final class WDAPITableau
{
	private WDAPITableau()
	{
	}

	/**
	 * Retire tous les éléments du tableau.
	 */
	public static void tableauSupprimeTout(WDObjet tableau)
	{
		IWDCollection c = tableau.checkType(IWDCollection.class);
		if (c == null)
			WDErreurManager.signalerErreur("TableauSupprimeTout: " + tableau.getNomType());
		else
			c.clearElements();
	}
}
