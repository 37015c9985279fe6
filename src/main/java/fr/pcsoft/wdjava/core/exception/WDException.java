/*
 * Runtime error of the framework that carries a numeric error code, 0 when none is given. Every
 * public constructor delegates to the private one, which passes the message and detail to the base
 * class and stores the code.
 */
package fr.pcsoft.wdjava.core.exception;

/**
 * Erreur d'exécution du framework, avec un code d'erreur éventuel (0 si aucun).
 */
public class WDException extends BaseException
{
	private final int errorCode;

	public WDException(String message)
	{
		this(message, null, 0);
	}

	public WDException(String message, String detail)
	{
		this(message, detail, 0);
	}

	public WDException(String message, int errorCode)
	{
		this(message, null, errorCode);
	}

	private WDException(String message, String detail, int errorCode)
	{
		super(message, detail);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
