package fr.pcsoft.wdjava.core.exception;

/**
 * Exception de base du framework : un message et, éventuellement, un détail (message système, cause...).
 */
public class BaseException extends Exception
{
	public BaseException(String message)
	{
		// Same as passing a null detail.
		this(message, null);
	}

	public BaseException(String message, String detail)
	{
		super(message);
	}
}
