package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.standby.StandbyManager;

/**
 * Batterie et mise en veille.
 */
public class WDAPIBatterie
{
	/**
	 * Autorise (valeur non nulle) ou empêche (0) la mise en veille de l'écran, selon l'alimentation
	 * (mode : 1 sur batterie, 2 en charge, 3 les deux). Faux si le réglage n'a pu être fait.
	 */
	public static WDObjet sysMiseEnVeille(int mode, int valeur)
	{
		// Only RuntimeException is caught. A failed setting is logged and reported as false
		// instead of thrown.
		try
		{
			// Any non-zero valeur allows standby; only 0 prevents it.
			StandbyManager.configure(valeur != 0, mode);
			return new WDBooleen(true);
		}
		catch (RuntimeException e)
		{
			DebugLog.error("sysMiseEnVeille", e);
			return new WDBooleen(false);
		}
	}
}
