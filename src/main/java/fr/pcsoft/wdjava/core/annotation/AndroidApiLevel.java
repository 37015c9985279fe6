/*
 * Maps named Android API levels to their number, which getNumero returns; for example LOLLIPOP
 * gives 21.
 */
package fr.pcsoft.wdjava.core.annotation;

/**
 * Niveaux d'API Android connus du framework.
 */
public enum AndroidApiLevel
{
	ECLAIR(5), FROYO(8), GINGERBREAD(9), HONEYCOMB(11), ICE_CREAM_SANDWICH(14), JELLY_BEAN(16), JELLY_BEAN_MR1(17), KIT_KAT(19), LOLLIPOP(21);

	/**
	 * Set once per constant; the constants are declared in ascending order of this number.
	 */
	private final int numero;

	AndroidApiLevel(int numero)
	{
		this.numero = numero;
	}

	public int getNumero()
	{
		return numero;
	}
}
