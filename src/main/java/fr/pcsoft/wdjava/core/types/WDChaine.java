package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * Chaîne de caractères.
 */
public class WDChaine extends WDVariable
{
	protected String valeur;

	public WDChaine()
	{
		valeur = "";
	}

	public WDChaine(String valeur)
	{
		// Null becomes "", so getString() never returns null from this constructor.
		this.valeur = valeur == null ? "" : valeur;
	}

	/**
	 * Chaîne "1" pour vrai, "0" pour faux.
	 */
	public WDChaine(boolean valeur)
	{
		this.valeur = valeur ? "1" : "0";
	}

	/**
	 * Chaîne faite des octets donnés (jeu de caractères de l'appareil).
	 */
	public WDChaine(byte[] octets)
	{
		this.valeur = CoreUtils.bytesToString(octets);
	}

	@Override
	public void setValeur(WDObjet v)
	{
		valeur = v.getString();
	}

	@Override
	public void setValeur(String v)
	{
		// Null becomes "".
		valeur = v == null ? "" : v;
	}

	@Override
	public String getString()
	{
		return valeur;
	}

	/**
	 * Valeur numérique du texte, écrite en nombre décimal ("12,50" donne "12.5", "abc" donne "0").
	 */
	public String getStringValue()
	{
		BigDecimal d = CoreUtils.toBigDecimal(valeur);
		// A zero value returns "0" directly, whatever its scale.
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}

	/**
	 * Taille du texte en octets.
	 */
	public int getByteSize()
	{
		// Recomputed on each call from the byte conversion, so it can differ from the character
		// count.
		return getDonneeBinaire().length;
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return CoreUtils.stringToBytes(valeur);
	}

	@Override
	public long getLong()
	{
		return CoreUtils.parseLong(valeur);
	}

	@Override
	public double getDouble()
	{
		return CoreUtils.parseDouble(valeur);
	}

	@Override
	public BigDecimal getMonetaire()
	{
		return CoreUtils.toBigDecimal(valeur);
	}

	@Override
	public boolean getBoolean()
	{
		// True only when the text reads as a non-zero number, so "1" is true and "0" is false.
		return getDouble() != 0;
	}

	@Override
	public boolean isChaine()
	{
		return true;
	}

	@Override
	public String getNomType()
	{
		return "Chaîne";
	}
}
