package fr.pcsoft.wdjava.ws.model;

/**
 * Forme d'une opération WSDL selon l'ordre de ses messages d'entrée et de sortie.
 */
public enum OperationStyle
{
	/**
	 * ServiceDescriptionReader gives every operation it reads REQUEST_RESPONSE.
	 */
	NONE, ONE_WAY, REQUEST_RESPONSE, NOTIFICATION, SOLICIT_RESPONSE
}
