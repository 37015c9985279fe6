package fr.pcsoft.wdjava.core.util;

/**
 * Manipule les utilitaires indispensables à la manipulation des nombres.
 */
public class NumberUtils {
	/**
	 * Précision tangible des nombres de type DECIMALE.
	 * Cela mets en évidence un problème de possibilité de comparaison d'égalité entre le type NUMERIQUE et  DECIMALE.
	 * Seule une comparaison par rapport à une quantité dite <i>tolérance</i> est possible.
	 */
	private static double TOLERANCE = 1e-6;
	
	/**
	 * Compare l'égalité de deux nombre de type DECIMALE.<br>
	 * Cela permet d'annihiler tout problème de correspondance exacte entre les types NUMERIQUE et  DECIMALE.
	 * @param dVal1 Premier argument comparatif.
	 * @param dVal2 Second argument comparatif.
	 * @return <code>true</code> si les deux arguments sont proches d'une tolérance près, sinon
	 *         <code>false</code>.
	 */
	public static boolean isEqual(final double dVal1, final double dVal2) {
		return Math.abs(dVal1 - dVal2) < TOLERANCE;
	}

	/**
	 * Compare l'égalité d'un nombre DECIMALE par rapport à une valeur de type NUMERIQUE.<br>
	 * Cela permet d'annihiler tout problème de correspondance exacte entre les types NUMERIQUE et  DECIMALE.
	 * @param dVal Nombre de type DECIMALE.
	 * @param iVal Nombre de valeur de type NUMERIQUE.
	 * @return <code>true</code> si les deux arguments sont proches d'une tolérance près, sinon
	 *         <code>false</code>.
	 */
	public static boolean isEqualToInt(final double dVal, final int iVal) {
		return Math.abs(dVal - iVal) < TOLERANCE;
	}

	/**
	 * Compare l'égalité d'un nombre DECIMALE par rapport à une valeur de type HYPER.<br>
	 * Cela permet d'annihiler tout problème de correspondance exacte entre les types NUMERIQUE et  DECIMALE.
	 * @param dVal Nombre de type DECIMALE.
	 * @param lVal Nombre de valeur de type HYPER.
	 * @return <code>true</code> si les deux arguments sont proches d'une tolérance près, sinon <code>false</code>.
	 */
	public static boolean isEqualToLong(final double dVal, final long lVal) {
		return Math.abs(dVal - lVal) < TOLERANCE;
	}
	
	/**
	 * Compare l'égalité d'un nombre NUMERIQUE par rapport à une valeur de type DECIMALE.<br>
	 * Cela permet d'annihiler tout problème de correspondance exacte entre les types NUMERIQUE et  DECIMALE.
	 * @param iVal Nombre de valeur de type NUMERIQUE.
	 * @param dVal Nombre de type DECIMALE.
	 * @return <code>true</code> si les deux arguments sont proches d'une tolérance près, sinon <code>false</code>.
	 */
	public static boolean isIntEqualToDouble(final int iVal, final double dVal) {
		return Math.abs(iVal - dVal) < TOLERANCE;
	}
	
	/**
	 * Compare l'égalité d'un nombre HYPER par rapport à une valeur de type DECIMALE.<br>
	 * Cela permet d'annihiler tout problème de correspondance exacte entre les types NUMERIQUE et  DECIMALE.
	 * @param lVal Nombre de valeur de type HYPER.
	 * @param dVal Nombre de type DECIMALE.
	 * @return <code>true</code> si les deux arguments sont proches d'une tolérance près, sinon <code>false</code>.
	 */
	public static boolean isLongEqualToDouble(final long lVal, final double dVal) {
		return Math.abs(lVal - dVal) < TOLERANCE;
	}
}
