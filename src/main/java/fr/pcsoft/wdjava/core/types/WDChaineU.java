/*
 * Unicode string that stores and converts text exactly as WDChaine does, and differs only in
 * isUnicode and its type name.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Chaîne Unicode.
 */
public class WDChaineU extends WDChaine
{
	public WDChaineU()
	{
		super();
	}

	public WDChaineU(String valeur)
	{
		super(valeur);
	}

	@Override
	public boolean isUnicode()
	{
		return true;
	}

	@Override
	public String getNomType()
	{
		return "Chaîne Unicode";
	}
}
