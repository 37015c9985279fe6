package fr.pcsoft.wdjava.ws.model;

/**
 * Message d'erreur (fault) d'une opération de liaison.
 */
public class WsParameter extends WsNamedComponent
{
	public WsParameter()
	{
		super("");
	}
}
