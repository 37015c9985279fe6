package fr.pcsoft.wdjava.ui.svg;

/**
 * Erreur de lecture d'une image SVG.
 */
public class ParseException extends Exception
{
	/**
	 * Checked, so every reading step declares it; the two-argument form keeps the underlying XML
	 * or I/O error as cause.
	 */
	public ParseException(String message)
	{
		super(message);
	}

	public ParseException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
