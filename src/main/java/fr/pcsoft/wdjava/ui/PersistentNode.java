package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Noeud de l'arbre de persistance : une fenêtre ou un champ, avec son père.
 */
public interface PersistentNode
{
	PersistentNode getPere();

	boolean isFenetre();

	boolean isChamp();

	boolean isColonne();

	String _getNom();

	WDFenetre getFenetreMere();

	/**
	 * Called by buildNodeKey so a later save can reuse the key while the provider type matches.
	 */
	void setNomNoeudPersistance(String nomNoeud, int typeSupport);
}
