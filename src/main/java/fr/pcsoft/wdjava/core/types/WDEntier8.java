/*
 * 8-byte integer. borner returns its argument unchanged, so the full long range is kept.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Entier sur 8 octets.
 */
public class WDEntier8 extends WDIntegerType
{
	public WDEntier8()
	{
	}

	public WDEntier8(long valeur)
	{
		this.valeur = valeur;
	}

	@Override
	protected long borner(long v)
	{
		return v;
	}

	@Override
	public String getNomType()
	{
		return "Entier sur 8 octets";
	}
}
