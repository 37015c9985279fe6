package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des variables qui portent elles-mêmes une valeur simple.
 */
public abstract class WDVariable extends WDObjet
{
	/**
	 * Each subclass converts any WDObjet source itself.
	 */
	@Override
	public abstract void setValeur(WDObjet valeur);

	@Override
	public abstract String getString();
}
