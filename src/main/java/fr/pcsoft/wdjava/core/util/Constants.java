package fr.pcsoft.wdjava.core.util;

/**
 * Contient des constantes et des méthodes d'estimation de la taille mémoire occupée par des valeurs.
 */
public class Constants {
	/**
	 * Taille de base d'un mot.
	 */
	public final static int WORD_SIZE = 16;
	
	/**
	 * Moitié de la taille d'un mot.
	 */
	public final static int BYTE_SIZE = WORD_SIZE >> 1;
	
	/**
	 * Taille d'un drapeau.<br>
	 */
	public final static int FLAG_SIZE = 4;
	
	/**
	 * Taille d'une clé.<br>
	 */
	public final static int KEY_SIZE = 16;
	
	/**
	 * Taille d'une entrée.<br>
	 */
	public final static int ENTRY_SIZE = 16;
	
	/**
	 * Taille d'un élément.<br>
	 */
	public final static int ITEM_SIZE = 16;

	/**
	 * Taille d'un enregistrement.<br>
	 */
	public final static int RECORD_SIZE = 56;
	
	/**
	 * Taille d'un groupe.<br>
	 */
	public final static int GROUP_SIZE = 24;
	
	/**
	 * Taille d'une zone.<br>
	 */
	public final static int FIELD_SIZE = 24;
	
	/**
	 * Trois quarts de la taille d'un mot.<br>
	 */
	public final static int SHORT_SIZE = WORD_SIZE * 3 /4;
	
	/**
	 * Taille d'un mot.<br>
	 */
	public final static int NARROW_SIZE = WORD_SIZE;
	
	/**
	 * Taille d'un donnée codée sur 1.5 mots.<br>
	 */
	public final static int WIDE_SIZE = WORD_SIZE * 3 /2;
	
	/**
	 * Taille d'un donnée codée sur 4.5 mots.<br>
	 */
	public final static int BLOCK_SIZE = WORD_SIZE * 9 / 2;
	
	/**
	 * Taille d'un en-tête.<br>
	 */
	public final static int HEADER_SIZE = 16;
	
	/**
	 * Détermine la taille occupé par un type donné.
	 * @param type Type à évaluer.
	 * @return le nombre d'octets alloués au stockage du type passé en paramètre.
	 */
	public static int sizeOfType(final int type) {
		switch (type) {
			case 1:
			case 4:
			case 8:
			case 16:
			case 19:
			case 28:
			case 30:
			case 36:
			case 37:
			case 111:
				return 4;
			case 5:
			case 9:
				return 8;
			case 12:
			case 26:
			case 27:
				return 8;
			case 17:
			case 81:
				return 1;
			case 25:
				return 10;
			case 10:
				return 10;
			case 14:
				return 8;
			case 24:
				return 9;
			default:
				return 0;
		}
	}
	
	/**
	 * Détermine la taille occupée par une chaine de texte.
	 * @param str Chaine à évaluer.
	 * @return la taille en octets de la chaine passée en paramètre.
	 */
	public static long sizeOfString(final String str) {
		return str == null ? 0 : str.length() * 2 + 38;
	}
	
	/**
	 * Détermine la taille occupé par des octets natifs.
	 * @param buffer Tableau d'octets à évaluer.
	 * @return la taille en octets des données passées en paramètre.
	 */
	public static long sizeOfBytes(final byte[] buffer) {
		return buffer.length + 14;
	}
}
