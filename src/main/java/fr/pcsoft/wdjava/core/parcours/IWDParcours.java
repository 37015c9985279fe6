package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours (POUR TOUT) : testParcours() passe à l'élément suivant et dit s'il y en a un.
 */
public interface IWDParcours
{
	boolean testParcours();

	/** Variable qui reçoit l'élément courant. */
	WDObjet getVariableParcours();

	/** Termine le parcours. */
	void finParcours();

	/** Rang de l'élément courant (à partir de 1). */
	int getIndex();

	void reset();

	/**
	 * Every implementation shown here calls this from finParcours().
	 */
	void release();
}
