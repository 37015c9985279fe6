/*
 * Base of the integer types. The value lives in a long, and each subclass narrows it through
 * borner on assignment.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * Base des entiers.
 */
public abstract class WDIntegerType extends WDVariable implements WDNumerique
{
	protected long valeur;

	/**
	 * Valeur ramenée à la taille du type.
	 */
	protected abstract long borner(long v);

	@Override
	public void setValeur(WDObjet v)
	{
		// Integer and boolean sources are read exactly with getLong. Any other source goes through
		// getDouble and is truncated, so a real 12.9 gives 12 before borner applies.
		valeur = borner(v.getValeur().isEntier() || v.getValeur().isBooleen() ? v.getLong() : (long) v.getDouble());
	}

	@Override
	public String getString()
	{
		return Long.toString(valeur);
	}

	@Override
	public long getLong()
	{
		return valeur;
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public BigDecimal getMonetaire()
	{
		return BigDecimal.valueOf(valeur);
	}

	@Override
	public boolean getBoolean()
	{
		return valeur != 0;
	}

	@Override
	public boolean isEntier()
	{
		return true;
	}
}
