/*
 * Base exception for interface errors; both constructors pass straight to WDException, the second
 * adding the system's message.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.exception.WDException;

/**
 * Erreur de l'interface (champs, images, dessin).
 */
public class UiException extends WDException
{
	public UiException( String message )
	{
		super( message );
	}

	public UiException( String message, String systemMessage )
	{
		super( message, systemMessage );
	}
}
