/*
 * Base of value collections. It provides size as an int view of getCount, no lookup by name, and a
 * text form with one element per line.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des collections valeurs (tableaux...).
 */
public abstract class WDCollection extends WDObjet implements IWDCollection
{
	public int size()
	{
		return (int) getCount();
	}

	@Override
	public WDObjet lookupElement(String nom)
	{
		return null;
	}

	@Override
	public String getString()
	{
		StringBuilder sb = new StringBuilder();
		// CRLF goes between elements, not after the last one, and an empty collection gives an
		// empty string.
		for (int i = 0; i < getCount(); i++)
			sb.append(i == 0 ? "" : "\r\n").append(getElementAt(i).getString());
		return sb.toString();
	}
}
