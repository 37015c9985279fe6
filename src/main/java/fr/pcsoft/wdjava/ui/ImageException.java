package fr.pcsoft.wdjava.ui;

/**
 * Erreur de lecture, d'écriture ou de traitement d'une image.
 */
public class ImageException extends UiException
{
	public ImageException( String message )
	{
		super( message );
	}

	/**
	 * Same two forms as UiException, both messages passed on unchanged.
	 */
	public ImageException( String message, String systemMessage )
	{
		super( message, systemMessage );
	}
}
