package fr.pcsoft.wdjava.core.parcours.chaine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.source.BaseParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;

/**
 * Parcours des morceaux d'une chaîne délimités par un séparateur (POUR TOUT CHAINE). Une chaîne vide ne donne
 * aucun morceau.
 */
public class WDParcoursSousChaine extends BaseParcours
{
	// Remplis par setup(), appelé par le constructeur de BaseParcours : sans initialiseur.
	private String[] morceaux;
	private int rang;
	private WDObjet variableRang;

	/**
	 * The source and the separator travel through BaseParcours' first and last slots, which
	 * setup() reads back.
	 */
	private WDParcoursSousChaine(WDObjet variable, WDObjet source, WDObjet separateur, boolean sens)
	{
		super(source, separateur, variable, null, sens, !sens);
	}

	/**
	 * Parcours de la chaîne source.
	 *
	 * @param variable reçoit le morceau courant
	 * @param variableRang reçoit le rang du morceau courant (à partir de 1) ; facultative
	 * @param variableCompteur réservée ; facultative
	 * @param source chaîne parcourue
	 * @param separateur séparateur des morceaux
	 * @param options options du parcours
	 */
	public static IWDParcours pourTout(WDObjet variable, WDObjet variableRang, WDObjet variableCompteur, WDObjet source, String separateur, int options)
	{
		// Always built in forward order.
		WDParcoursSousChaine p = new WDParcoursSousChaine(variable, source, new WDChaine(separateur), true);
		// Set after construction, which works because only onAdvance() reads it and setup() does
		// not.
		p.variableRang = variableRang;
		return p;
	}

	@Override
	protected void setup()
	{
		String s = first.getString();
		String sep = last.getString();
		if (s.length() == 0)
			morceaux = new String[0];
		else if (sep.length() == 0)
			morceaux = new String[] { s };
		else
			morceaux = s.split(java.util.regex.Pattern.quote(sep), -1);
	}

	@Override
	protected void initialize()
	{
		rang = 0;
	}

	@Override
	protected boolean firstForward()
	{
		rang = 1;
		return rang <= morceaux.length;
	}

	@Override
	protected boolean nextForward()
	{
		rang++;
		return rang <= morceaux.length;
	}

	@Override
	protected boolean firstReverse()
	{
		rang = morceaux.length;
		return rang >= 1;
	}

	@Override
	protected boolean nextReverse()
	{
		rang--;
		return rang >= 1;
	}

	@Override
	protected void onAdvance()
	{
		// rang counts from 1, while the array starts at 0.
		current.setValeur(morceaux[rang - 1]);
		if (variableRang != null)
			variableRang.setValeur(new WDEntier(rang));
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return current;
	}

	@Override
	public void finParcours()
	{
		release();
	}
}
