package fr.pcsoft.wdjava.database.hf.jni;

/**
 * Echec dans le pont natif vers le moteur HF.
 */
public class WDExceptionJNI extends Exception
{
	/**
	 * Only a message is carried; no cause is attached.
	 */
	public WDExceptionJNI(String message)
	{
		super(message);
	}
}
