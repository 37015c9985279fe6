package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;

/**
 * Fonctionnalité qui demande une version d'Android plus récente que celle de l'appareil.
 */
public class ApiLevelException extends WDException
{
	public ApiLevelException(AndroidApiLevel niveauRequis)
	{
		// LOLLIPOP gives "Android API level 21 required".
		super("Android API level " + niveauRequis.getNumero() + " required");
	}
}
