/*
 * Iterates over a positioned source by index. Subclasses supply getItem and getCount. The first
 * and next methods move index between bounds taken from first and last, which are 1-based ranks,
 * stepping by increment. After each successful step, onAdvance fetches the item into
 * currentElement, which getVariableParcours returns.
 */
package fr.pcsoft.wdjava.core.parcours.source;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours d'éléments repérés par une position (à partir de 0), entre des bornes facultatives données en
 * rangs (à partir de 1). Chaque pas met l'élément dans currentElement.
 */
public abstract class IndexedParcours extends BaseParcours
{
	protected int index;
	protected WDObjet currentElement;

	protected IndexedParcours(WDObjet p_first, WDObjet p_last, WDObjet p_current, WDObjet p_increment, boolean p_isForward, boolean p_isReverse)
	{
		super(p_first, p_last, p_current, p_increment, p_isForward, p_isReverse);
	}

	public abstract WDObjet getItem(int p_index);

	public abstract int getCount();

	public abstract WDObjet getSource();

	@Override
	protected void setup()
	{
	}

	@Override
	protected void initialize()
	{
		// -1 means no step has been taken yet, and currentElement stays null until onAdvance runs.
		index = -1;
		currentElement = null;
	}

	private int debut()
	{
		// Turns the 1-based rank into a 0-based position that never goes below 0: first = 3 gives
		// 2, and first = 0 gives 0.
		return first == null ? 0 : Math.max(first.getInt() - 1, 0);
	}

	private int fin()
	{
		int n = getCount();
		// The last position is clamped to the count. With 5 items and last = 10, fin is 4. With no
		// items it is -1, so both directions stop at once.
		return last == null ? n - 1 : Math.min(last.getInt() - 1, n - 1);
	}

	private int pas()
	{
		// The sign of increment is ignored and 0 becomes 1: -2 steps by 2, and 0 steps by 1.
		return increment == null ? 1 : Math.max(Math.abs(increment.getInt()), 1);
	}

	@Override
	protected boolean firstForward()
	{
		index = debut();
		return index <= fin();
	}

	@Override
	protected boolean nextForward()
	{
		index += pas();
		return index <= fin();
	}

	@Override
	protected boolean firstReverse()
	{
		index = fin();
		return index >= debut();
	}

	@Override
	protected boolean nextReverse()
	{
		index -= pas();
		return index >= debut();
	}

	@Override
	protected void onAdvance()
	{
		updateCurrentElement();
	}

	/**
	 * Prend l'élément de la position courante.
	 */
	protected void updateCurrentElement()
	{
		currentElement = getItem(index);
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return currentElement;
	}

	@Override
	public void finParcours()
	{
		release();
	}
}
