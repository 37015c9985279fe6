package fr.pcsoft.wdjava.core.base;

import fr.pcsoft.wdjava.core.exception.WDException;

/**
 * Erreur nommée (message et détail) remontée par les couches de service ; son code est celui de WDException.
 */
public class NamedValue extends WDException
{
	public NamedValue(String message)
	{
		super(message);
	}

	/**
	 * The detail carries the underlying message, kept apart from the message itself.
	 */
	public NamedValue(String message, String detail)
	{
		super(message, detail);
	}
}
