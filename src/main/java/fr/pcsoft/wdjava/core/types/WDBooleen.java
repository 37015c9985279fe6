/*
 * Boolean value whose text, numeric and monetary forms all come from getLong, giving 1 or 0.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * Booléen ; vaut 1 (vrai) ou 0 (faux) dans un calcul ou un texte.
 */
public class WDBooleen extends WDVariable
{
	/**
	 * False until set, because the no-argument constructor leaves the default.
	 */
	private boolean valeur;

	public WDBooleen()
	{
	}

	public WDBooleen(boolean valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public void setValeur(WDObjet v)
	{
		// Any source is reduced to the truth given by its own getBoolean.
		valeur = v.getBoolean();
	}

	@Override
	public String getString()
	{
		return valeur ? "1" : "0";
	}

	@Override
	public boolean getBoolean()
	{
		return valeur;
	}

	@Override
	public long getLong()
	{
		return valeur ? 1 : 0;
	}

	@Override
	public double getDouble()
	{
		return getLong();
	}

	@Override
	public BigDecimal getMonetaire()
	{
		return BigDecimal.valueOf(getLong());
	}

	@Override
	public boolean isBooleen()
	{
		return true;
	}

	@Override
	public String getNomType()
	{
		return "Booléen";
	}
}
