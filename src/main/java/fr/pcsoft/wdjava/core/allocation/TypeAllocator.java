package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Crée une variable d'un type simple à partir du code de ce type (celui que rend getTypeVar()).
 */
public final class TypeAllocator
{
	private TypeAllocator()
	{
	}

	/**
	 * Nouvelle variable du type, ou null si le code est inconnu.
	 */
	public static WDObjet create(int type)
	{
		// Codes are the getTypeVar values. Unknown codes, including the base 0, give null rather
		// than an error.
		switch (type)
		{
			case 1:
				return new WDBooleen();
			case 8:
				return new WDEntier();
			case 9:
				return new WDEntier8();
			case 10:
				return new WDMonetaire();
			case 12:
				return new WDReel();
			case 16:
				return new WDChaine();
			case 17:
				return new WDChaineU();
			case 24:
				return new WDDate();
			case 25:
				return new WDHeure();
			case 26:
				return new WDDateHeure();
			case 27:
				return new WDDuree();
			case 28:
				return new WDBuffer();
			default:
				return null;
		}
	}

	/**
	 * Nouvelle variable du type, initialisée avec la valeur écrite dans le texte.
	 */
	public static WDObjet createWithValue(int type, String valeur)
	{
		WDObjet o = create(type);
		if (o != null)
			o.setValeur(valeur);
		return o;
	}
}
