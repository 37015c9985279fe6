/*
 * One-dimensional array backed by a list. Every element it creates comes from the allocator, and
 * assignment copies values into fresh elements instead of sharing them. Positions are 1-based
 * through get but 0-based through getElementAt, setElementAt and the return of appendElement, so
 * callers must use the right convention for each.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.source.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.WDCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Tableau à une dimension dont les indices commencent à 1 ; ses éléments sont créés par son allocateur.
 */
public class WDTableauSimple extends WDCollection
{
	private final IWDAllocateur allocateur;
	private final List<WDObjet> elements = new ArrayList<WDObjet>();

	/**
	 * @param nbDimensions nombre de dimensions (1)
	 * @param dimensions taille initiale de chaque dimension
	 * @param options options du tableau
	 * @param allocateur crée les éléments
	 */
	public WDTableauSimple(int nbDimensions, int[] dimensions, int options, IWDAllocateur allocateur)
	{
		this.allocateur = allocateur;
		// Only the first dimension is read. Null or empty dimensions give an empty array, and each
		// starting slot gets a new element from the allocator.
		int n = dimensions != null && dimensions.length > 0 ? dimensions[0] : 0;
		for (int i = 0; i < n; i++)
			elements.add(newElement());
	}

	/**
	 * Elément d'indice donné (à partir de 1).
	 */
	@Override
	public WDObjet get(int indice)
	{
		// An index out of range is reported to the error manager and returns null instead of
		// throwing: with 3 elements, get(0) and get(4) both fail.
		if (indice < 1 || indice > elements.size())
		{
			WDErreurManager.signalerErreur("Index " + indice + " out of range 1.." + elements.size());
			return null;
		}
		return elements.get(indice - 1);
	}

	@Override
	public long getCount()
	{
		return elements.size();
	}

	@Override
	public WDObjet getElementAt(long indice)
	{
		// 0-based and unchecked, so an out-of-range position makes the list throw.
		return elements.get((int) indice);
	}

	@Override
	public void setElementAt(int indice, WDObjet element)
	{
		// Assigns into the existing element, which keeps its identity.
		elements.get(indice).setValeur(element);
	}

	/**
	 * Ajoute une copie de la valeur à la fin du tableau.
	 */
	@Override
	public int appendElement(WDObjet element)
	{
		// A fresh element receives the value, so later changes to the argument don't reach the
		// array. A null argument appends a default element.
		WDObjet e = newElement();
		if (element != null)
			e.setValeur(element);
		elements.add(e);
		return elements.size() - 1;
	}

	@Override
	public int removeElement(WDObjet element)
	{
		int p = elements.indexOf(element);
		if (p >= 0)
			elements.remove(p);
		// Returns -1 and leaves the list untouched when the element is absent.
		return p;
	}

	@Override
	public void replaceElement(WDObjet remplace, WDObjet remplacant)
	{
		int p = elements.indexOf(remplace);
		// Unlike appendElement, this stores the given object itself, not a copy.
		if (p >= 0)
			elements.set(p, remplacant);
	}

	@Override
	public void clearElements()
	{
		elements.clear();
	}

	@Override
	public WDObjet newElement()
	{
		return allocateur.creerInstance();
	}

	@Override
	public Class getElementClass()
	{
		return allocateur.getClasseWD();
	}

	@Override
	public IWDParcours createIterator(WDObjet rangMin, WDObjet rangMax, WDObjet courant, WDObjet debut, boolean sens, boolean inverse)
	{
		return new CollectionParcours(this, rangMin, rangMax, courant, sens, inverse);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Only another WDTableauSimple is accepted. Any other value reports a type error and
		// leaves the array unchanged.
		WDTableauSimple source = valeur.checkType(WDTableauSimple.class);
		if (source == null)
		{
			erreurType("=");
			return;
		}
		// Self-assignment returns early; otherwise clearing first would empty the source before it
		// is copied.
		if (source == this)
			return;
		elements.clear();
		// Each source element is copied by value into a new element from this array's allocator.
		for (WDObjet e : source.elements)
			appendElement(e);
	}

	@Override
	public WDObjet getClone()
	{
		// The clone shares the allocator but starts empty, then copies each element by value
		// through setValeur.
		WDTableauSimple copie = new WDTableauSimple(1, null, 0, allocateur);
		copie.setValeur(this);
		return copie;
	}

	@Override
	public String getNomType()
	{
		return "Tableau";
	}
}
