/*
 * Double-precision real whose text form drops needless zeros.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * Réel (double précision).
 */
public class WDReel extends WDVariable implements WDNumerique
{
	private double valeur;

	public WDReel()
	{
	}

	public WDReel(double valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public void setValeur(WDObjet v)
	{
		valeur = v.getDouble();
	}

	/**
	 * Texte du réel sans zéros inutiles ("2", "1.5").
	 */
	@Override
	public String getString()
	{
		// NaN and infinities have no BigDecimal form, so they use Java's own text for them.
		if (Double.isNaN(valeur) || Double.isInfinite(valeur))
			return Double.toString(valeur);
		// -0.0 also compares equal to 0 here and gives "0".
		if (valeur == 0)
			return "0";
		// valueOf starts from the shortest decimal text of the double, so 1.50 prints "1.5" and
		// 2.0 prints "2". toPlainString avoids exponents, so 1e20 prints all its digits.
		return BigDecimal.valueOf(valeur).stripTrailingZeros().toPlainString();
	}

	@Override
	public long getLong()
	{
		// Truncates toward zero: -3.9 gives -3.
		return (long) valeur;
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public BigDecimal getMonetaire()
	{
		return BigDecimal.valueOf(valeur);
	}

	@Override
	public boolean getBoolean()
	{
		return valeur != 0;
	}

	@Override
	public boolean isReel()
	{
		return true;
	}

	@Override
	public String getNomType()
	{
		return "Réel";
	}
}
