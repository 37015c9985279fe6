package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.exception.WDException;

/**
 * Erreur de lecture d'une description de service web ou d'appel d'un service web.
 */
public class WsException extends WDException
{
	public WsException(String message)
	{
		super(message);
	}

	/**
	 * This constructor also passes a numeric code to the base exception.
	 */
	public WsException(String message, int code)
	{
		super(message, code);
	}
}
