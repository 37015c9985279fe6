package fr.pcsoft.wdjava.core;

/**
 * Variable objet dynamique qui n'est pas encore allouée : tout accès à sa valeur est une erreur.
 */
public final class WDVarNonAllouee extends WDObjet
{
	/**
	 * Shared instance; the private constructor keeps it the only one.
	 */
	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	private WDVarNonAllouee()
	{
	}

	@Override
	public String getNomType()
	{
		return "Null";
	}
}
