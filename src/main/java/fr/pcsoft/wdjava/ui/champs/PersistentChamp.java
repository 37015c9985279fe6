package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.PersistentNode;

/**
 * Champ dont la valeur peut être mémorisée par la persistance.
 */
public interface PersistentChamp extends PersistentNode
{
	String getNomNoeudPersistance();

	int getTypeSupportPersistance();

	long getQUID();

	String getChecksum();

	Champ getSuperChamp();
}
