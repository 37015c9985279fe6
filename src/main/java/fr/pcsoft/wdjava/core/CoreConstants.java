package fr.pcsoft.wdjava.core;

/**
 * Constantes partagées par le framework.
 */
public interface CoreConstants
{
	/**
	 * Marque provisoire placée dans un masque d'affichage, le temps de le compléter en deux passes.
	 */
	String MASK_PLACEHOLDER = "\u0001";
}
