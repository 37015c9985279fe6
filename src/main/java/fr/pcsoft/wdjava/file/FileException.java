/*
 * Exception for file access failures, carrying a message and, in the second form, a detail, both
 * handed on to WDException.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.exception.WDException;

/**
 * Erreur d'accès à un fichier.
 */
public class FileException extends WDException
{
	public FileException(String message)
	{
		super(message);
	}

	public FileException(String message, String detail)
	{
		super(message, detail);
	}
}
