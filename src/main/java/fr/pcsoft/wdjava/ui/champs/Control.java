package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ de saisie tel que le voient les masques de saisie.
 */
public interface Control
{
	String getTexteAffiche();

	int getDebutSelection();

	int getFinSelection();

	void modifValeurInterne(String valeur);

	boolean isFinSaisieAutomatique();

	void selectionnerTout();

	boolean isMiseABlancSiZero();
}
