package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Fonctions sur l'environnement d'exécution.
 */
public final class WDAPIVM
{
	private WDAPIVM()
	{
	}

	/**
	 * Vrai seulement dans le simulateur de l'environnement de développement : l'application tourne ici sur un
	 * appareil Android (ou son hôte), donc faux.
	 */
	public static WDObjet enModeSimulateur()
	{
		// Constant, so callers testing it always take the on-device branch.
		return new WDBooleen(false);
	}
}
