package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable qui contient une instance de classe : valeur, propriétés et opérations sont celles de l'instance.
 */
public class WDInstance extends WDObjet
{
	private final WDObjet instance;

	public WDInstance(WDObjet instance)
	{
		this.instance = instance;
	}

	@Override
	public WDObjet getValeur()
	{
		// Returns the held instance, not this wrapper, so callers act on the instance itself.
		return instance;
	}
}
