package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Tâche relancée une fois après libération de la mémoire en cas de saturation mémoire.
 * @param <T> Le type du résultat de la tâche.
 */
// CHECKSTYLE:OFF
public abstract class MemorySafeTask<T> extends Task<T> {
	/**
	 * Chaînes encodées utilisées en cas de saturation mémoire.<br>
	 */
	private final static String[] strings = {decode(toCharArray("")),decode(toCharArray(""))};

	/**
	 * Permet de décoder la chaîne de texte.
	 * @param signature Signatures associées à la chaîne à décoder.
	 * @return la chaîne décodée.
	 */
	private static String decode(final char[] signature) {
		char car;
		final int nbCars = signature.length;
		for(int i = 0; nbCars>i; i++){
			car = signature[i];
			switch(i %5){
			case 0: car ^= 0x31;
			break;
			case 1: car ^= 0x4d;
			break;
			case 2: car ^= 0x63;
			break;
			case 3: car ^= 0x35;
			break;
			default: car ^= 0x1d;
			break;
			}
			signature[i] = car;
		}
		return new String(signature).intern();
	}

	/**
	 * Permet de convertir une chaîne de texte en une signatute de caractères.
	 * @param str Chaîne à convertir.
	 * @return la signature correspondante.
	 */
	private static char[] toCharArray(final String str) {
		char[] signature = str.toCharArray();
		if(signature.length ==1){
			signature[0] ^= 0x1d;
		}
		return signature;
	}

	/**
	 * Exécute à nouveau le traitement de la tâche.
	 */
	protected void runOnce() {
		super.run();
	}
	
	@Override
	public void run() {
		try {
			super.run();
		} catch (final OutOfMemoryError e) {
			WDProjet.getInstance().notifSaturationMemoire();
			
			// Log & Libére les ressources au maximum
			DebugLog.error(strings[1]);
			System.gc();
			
			try {
				runOnce();
			} catch (OutOfMemoryError e2) {
				WDErreurManager.signalerErreur(MessageFormatter.getMessage(strings[0]));
			}
		}
	}
}
