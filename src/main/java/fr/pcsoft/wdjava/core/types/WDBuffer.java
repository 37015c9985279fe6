/*
 * Byte-sequence variable. Both constructors replace a missing array with an empty one.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Suite d'octets.
 */
public class WDBuffer extends WDVariable
{
	private byte[] valeur;

	public WDBuffer()
	{
		valeur = new byte[0];
	}

	public WDBuffer(byte[] valeur)
	{
		this.valeur = valeur == null ? new byte[0] : valeur;
	}

	@Override
	public void setValeur(WDObjet v)
	{
		// Keeps the array the source exposes without copying it here. Only getClone makes a copy.
		valeur = v.getDonneeBinaire();
	}

	@Override
	public String getString()
	{
		return CoreUtils.bytesToString(valeur);
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return valeur;
	}

	@Override
	public boolean isMemoBinaire()
	{
		return true;
	}

	@Override
	public WDObjet getClone()
	{
		// Copies the array, so the clone and the original don't share bytes.
		return new WDBuffer(valeur.clone());
	}

	@Override
	public String getNomType()
	{
		return "Buffer";
	}
}
