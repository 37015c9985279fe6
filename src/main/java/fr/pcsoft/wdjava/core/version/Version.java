package fr.pcsoft.wdjava.core.version;

import fr.pcsoft.wdjava.core.application.AppResources;
import fr.pcsoft.wdjava.core.application.ResourceKey;

/**
 * Gestion des informations sur la version de l'application.
 */
public final class Version {
	/**
	 * Chaînes stockées sous forme encodée.
	 */
	private final static String[] strings = {decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray(""))};

	/**
	 * Permet de récupérer les informations de la version de l'application.
	 * 
	 * @return les informations de la version de l'application.
	 */
	public static String getVersion() {
		String version = new StringBuilder(8).append(AppResources.getValue(ResourceKey.BUILD, strings[1])).append('.').append(
				AppResources.getValue(ResourceKey.BUILD, strings[2])).append('.')
				.append(AppResources.getValue(ResourceKey.BUILD, strings[4])).append('.').append(AppResources.getValue(ResourceKey.BUILD,
						strings[5])).toString();
		if(AppResources.getBoolean(ResourceKey.BUILD, strings[3])){
			version += strings[0];
		}
		return version;
	}

	/**
	 * Permet de décoder la chaîne de texte.
	 *
	 * @param signature Signatures associées à la chaîne à décoder.
	 * @return la chaîne décodée.
	 */
	private static String decode(final char[] signature) {
		char car;
		final int nbCars = signature.length;
		for(int i = 0; nbCars>i; i++){
			car = signature[i];
			switch(i %5){
			case 0: car ^= 0x5;
			break;
			case 1: car ^= 0x29;
			break;
			case 2: car ^= 0x9;
			break;
			case 3: car ^= 0x1b;
			break;
			default: car ^= 0x54;
			break;
			}
			signature[i] = car;
		}
		return new String(signature).intern();
	}

	/**
	 * Permet de convertir une chaîne de texte en une signatute de caractères.
	 *
	 * @param str
	 *            Chaîne à convertir.
	 * @return la signature correspondante.
	 */
	private static char[] toCharArray(final String str) {
		char[] signature = str.toCharArray();
		if(signature.length ==1){
			signature[0] ^= 0x54;
		}
		return signature;
	}
}
