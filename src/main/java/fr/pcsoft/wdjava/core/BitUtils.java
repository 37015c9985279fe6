package fr.pcsoft.wdjava.core;

/**
 * Opérations sur des indicateurs binaires.
 */
public final class BitUtils
{
	private BitUtils()
	{
	}

	/**
	 * Vrai si tous les bits de l'indicateur sont présents dans la valeur.
	 */
	public static boolean hasFlag(int valeur, int indicateur)
	{
		// Every bit of the flag must be set: hasFlag(6, 4) is true, hasFlag(6, 5) is false. A flag
		// of 0 is always true.
		return (valeur & indicateur) == indicateur;
	}

	/**
	 * Vrai si le bit de rang donné (0 à 31) est à 1.
	 */
	public static boolean isBitSet(int valeur, int rang)
	{
		// Java masks shift counts to 5 bits, so rank 32 behaves as rank 0.
		return (valeur & (1 << rang)) != 0;
	}

	/**
	 * Met à 1 (actif vrai) ou à 0 le bit de rang donné (0 à 31).
	 */
	public static int setBit(int valeur, int rang, boolean actif)
	{
		return actif ? valeur | (1 << rang) : valeur & ~(1 << rang);
	}
}
