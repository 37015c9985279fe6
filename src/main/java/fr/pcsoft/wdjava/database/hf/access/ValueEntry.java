package fr.pcsoft.wdjava.database.hf.access;

/**
 * Paramètre nommé d'une requête : un nom et sa valeur.
 */
public class ValueEntry
{
	private final String name;
	private final Object value;

	public ValueEntry(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}
}
