package fr.pcsoft.wdjava.ws.model;

/**
 * Message d'erreur (fault) d'une opération de liaison.
 */
public class BindingFault extends WsNamedComponent
{
	/**
	 * The fault starts with an empty name.
	 */
	public BindingFault()
	{
		super("");
	}
}
