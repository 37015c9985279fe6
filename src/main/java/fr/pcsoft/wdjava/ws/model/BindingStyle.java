package fr.pcsoft.wdjava.ws.model;

/**
 * Style d'une liaison SOAP : rpc (un élément englobant par opération) ou document.
 */
public enum BindingStyle
{
	/**
	 * An operation with no style of its own uses its binding's style.
	 */
	RPC, DOCUMENT
}
