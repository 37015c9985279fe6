package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Collection d'éléments repérés par leur position (à partir de 0).
 */
public interface IWDCollection
{
	/** Nombre d'éléments. */
	long getCount();

	/** Elément de position donnée (à partir de 0). */
	WDObjet getElementAt(long indice);

	/**
	 * Position counts from 0, as in getElementAt, but it is taken as an int.
	 */
	void setElementAt(int indice, WDObjet element);

	/** Ajoute un élément à la fin ; retourne sa position. */
	int appendElement(WDObjet element);

	/** Retire l'élément ; retourne son ancienne position (-1 s'il n'y était pas). */
	int removeElement(WDObjet element);

	void replaceElement(WDObjet remplace, WDObjet remplacant);

	/** Elément de nom donné (null s'il n'y en a pas). */
	WDObjet lookupElement(String nom);

	/** Retire tous les éléments. */
	void clearElements();

	/** Nouvel élément du type de la collection (non ajouté). */
	WDObjet newElement();

	Class getElementClass();

	/**
	 * Parcours de la collection entre deux rangs facultatifs (à partir de 1), dans le sens donné.
	 */
	IWDParcours createIterator(WDObjet rangMin, WDObjet rangMax, WDObjet courant, WDObjet debut, boolean sens, boolean inverse);
}
