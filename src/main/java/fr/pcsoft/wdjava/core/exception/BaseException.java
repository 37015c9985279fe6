package fr.pcsoft.wdjava.core.exception;

/**
 * Exception de base du framework : un message et, éventuellement, un détail (message système, cause...).
 */
public class BaseException extends Exception
{
	private final String detail;

	public BaseException(String message)
	{
		this(message, null);
	}

	public BaseException(String message, String detail)
	{
		super(message);
		this.detail = detail;
	}

	/**
	 * Retourne le détail de l'erreur (ou null).
	 */
	public String getDetail()
	{
		return detail;
	}
}
