package fr.pcsoft.wdjava.core.parcours.source;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Implémentation d'un parcours appliqué à des instances de
 * {@link IWDCollection}.
 */
public class CollectionParcours extends IndexedParcours
{

	protected IWDCollection	collection	= null;

	/**
	 * Construit un parcours sur une collection.
	 * 
	 * @param p_collection
	 *            Collection sur laquelle se fait le parcours
	 * @param p_indiceMin
	 *            Indice de départ
	 * @param p_indiceMax
	 *            Indice de fin
	 * @param p_indiceCourant
	 *            Indice courant
	 * @param p_isForward
	 *            Sens du parcours
	 * @param p_isReverse
	 *            Indicateur de parcours inverse
	 */
	public CollectionParcours(IWDCollection p_collection, WDObjet p_indiceMin, WDObjet p_indiceMax, WDObjet p_indiceCourant, boolean p_isForward, boolean p_isReverse)
	{
		super(p_indiceMin, p_indiceMax, p_indiceCourant, null, p_isForward, p_isReverse);
		collection = p_collection;

	}

	@Override
	public WDObjet getItem(int p_index)
	{
		return collection.getElementAt(p_index);
	}

	@Override
	public final WDObjet getSource()
	{
		return (WDObjet) collection;
	}

	/**
	 * Retourne le nombre d'éléments de la collection parcourue.
	 * 
	 * @return Nombre d'éléments de la collection
	 */
	@Override
	public int getCount()
	{
		return (int) collection.getCount();
	}

	@Override
	public void release()
	{
		super.release();
		collection = null;
	}
}
