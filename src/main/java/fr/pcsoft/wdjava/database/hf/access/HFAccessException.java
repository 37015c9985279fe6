package fr.pcsoft.wdjava.database.hf.access;

/**
 * Echec de la couche d'accès HF (session, fichier ou enregistrement inaccessible).
 */
public class HFAccessException extends Exception
{
	private final int code;

	public HFAccessException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
