package fr.pcsoft.wdjava.database.hf.access;

/**
 * Information décrivant un fichier : un nom et sa valeur.
 */
public class InfoEntry
{
	private final String name;
	private final String value;

	public InfoEntry(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
