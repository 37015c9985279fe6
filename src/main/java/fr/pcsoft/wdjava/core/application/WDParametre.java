package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Traitement des paramètres reçus par une procédure.
 */
public final class WDParametre
{
	private WDParametre()
	{
	}

	/**
	 * Vérifie qu'un paramètre attendu d'une classe donnée en est bien une instance et le retourne sous cette forme.
	 *
	 * @param parametre valeur reçue
	 * @param rang rang du paramètre (à partir de 1)
	 * @param local vrai si le paramètre est déclaré LOCAL (une copie est alors faite)
	 * @param classe classe attendue
	 * @param typeWL type du paramètre
	 */
	public static WDObjet traiterParametreClasse(WDObjet parametre, int rang, boolean local, Class<?> classe, int typeWL)
	{
		// checkType follows carried values, so a field carrying an instance of the class is
		// accepted.
		Object valeur = parametre == null ? null : parametre.checkType(classe);
		if (valeur == null)
		{
			WDErreurManager.signalerErreur("Parameter " + rang + ": " + (parametre == null ? "null" : parametre.getNomType())
					+ " is not a " + classe.getSimpleName());
			// signalerErreur throws, so this return is not reached.
			return parametre;
		}
		// A LOCAL parameter gets a clone of the matched object, not of the wrapper. Otherwise the
		// original object is returned unchanged.
		return local && valeur instanceof WDObjet ? ((WDObjet) valeur).getClone() : parametre;
	}
}
