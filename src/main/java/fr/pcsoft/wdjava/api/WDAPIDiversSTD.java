package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exception.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.util.IntentHelper;

/**
 * Fonctions diverses.
 */
public class WDAPIDiversSTD
{
	/**
	 * Lance l'application associée à un document ou à une adresse ; faux si elle n'a pu être lancée.
	 */
	public static WDObjet lanceAppliAssociee(String document)
	{
		// Only WDException is caught. It is logged under the document text and returned as false.
		try
		{
			IntentHelper.viewUri(document);
			return new WDBooleen(true);
		}
		catch (WDException e)
		{
			DebugLog.error(document, e);
			return new WDBooleen(false);
		}
	}
}
