package fr.pcsoft.wdjava.ws.soap;

/**
 * Version SOAP d'une liaison.
 */
public enum SoapVersion
{
	/**
	 * Only two bindings: SOAP 1.1 and SOAP 1.2.
	 */
	VERSION_11, VERSION_12
}
