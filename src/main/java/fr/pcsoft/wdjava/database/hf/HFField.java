package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Rubrique d'un fichier HF : elle porte la valeur de l'enregistrement en cours, dans le type de sa colonne.
 * Affectation, conversions et opérateurs s'appliquent à cette valeur.
 */
public class HFField extends WDObjet implements FieldItem
{
	private final Column column;
	private WDObjet valeur;

	public HFField(Column column)
	{
		this.column = column;
		valeur = creerValeur();
	}

	/**
	 * Valeur initiale, dans le type de la colonne.
	 */
	private WDObjet creerValeur()
	{
		// Integer codes give WDEntier or WDEntier8 and real codes give WDReel. Every other code,
		// binaries 28 and 30 included, gives WDChaine.
		switch (column.getType())
		{
			case 3 :
			case 4 :
			case 5 :
			case 9 :
			case 26 :
			case 36 :
			case 37 :
			case 38 :
				return new WDEntier();
			case 24 :
			case 25 :
			case 27 :
				return new WDEntier8();
			case 6 :
			case 7 :
			case 41 :
				return new WDReel();
			default :
				return new WDChaine();
		}
	}

	public String getName()
	{
		return column.getName();
	}

	public Column getColumn()
	{
		return column;
	}

	@Override
	public WDObjet getValeur()
	{
		return valeur;
	}

	@Override
	public void setValeur(WDObjet v)
	{
		// Converts into the existing value object, so the column's type is kept.
		valeur.setValeur(v);
	}

	@Override
	public void setValeur(String v)
	{
		valeur.setValeur(v);
	}

	@Override
	public void razVariable()
	{
		// Replaces the object, so references obtained earlier through getValeur keep the old
		// value.
		valeur = creerValeur();
	}

	/**
	 * Valeur à écrire dans la base : entier, réel, octets ou texte selon le type de la colonne.
	 */
	Object getValeurSQL()
	{
		// The numeric checks come first. Binary columns hold a WDChaine and so reach the 28/30
		// test.
		if (valeur instanceof WDReel)
			return Double.valueOf(valeur.getDouble());
		if (valeur instanceof WDEntier || valeur instanceof WDEntier8)
			return Long.valueOf(valeur.getLong());
		if (column.getType() == 28 || column.getType() == 30)
			return valeur.getDonneeBinaire();
		return valeur.getString();
	}

	/**
	 * Reçoit la valeur lue dans la base (null : valeur initiale). La valeur précédente, que d'autres ont pu
	 * obtenir par {@link #getValeur()}, n'est pas modifiée.
	 */
	void setValeurSQL(Object o)
	{
		valeur = creerValeur();
		if (o == null)
			return;
		if (o instanceof WDObjet)
			valeur.setValeur((WDObjet) o);
		else if (o instanceof byte[])
			valeur.setValeur(new WDChaine((byte[]) o));
		else if (o instanceof Double || o instanceof Float)
			valeur.setValeur(((Number) o).doubleValue());
		else if (o instanceof Number)
			valeur.setValeur(((Number) o).longValue());
		else
			valeur.setValeur(o.toString());
	}
}
