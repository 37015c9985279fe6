/*
 * 4-byte integer. Every long input passes through borner, whose int cast wraps values outside the
 * int range.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.CoreUtils;

/**
 * Entier sur 4 octets.
 */
public class WDEntier extends WDIntegerType
{
	public WDEntier()
	{
	}

	public WDEntier(int valeur)
	{
		this.valeur = valeur;
	}

	public WDEntier(long valeur)
	{
		this.valeur = borner(valeur);
	}

	/**
	 * Partie entière du réel.
	 */
	public WDEntier(double valeur)
	{
		// Truncates toward zero before wrapping: -2.7 gives -2.
		this.valeur = borner((long) valeur);
	}

	public WDEntier(String valeur)
	{
		this.valeur = borner(CoreUtils.parseLong(valeur));
	}

	@Override
	protected long borner(long v)
	{
		// Wraps rather than saturates: 2147483648 becomes -2147483648.
		return (int) v;
	}

	@Override
	public String getNomType()
	{
		return "Entier";
	}
}
