/*
 * Runs a traversal in two phases: the first testParcours call after construction or reset asks the
 * subclass to place itself on the first element, and each later call asks it to step to the next
 * one, forward or backward as fixed at construction. The subclass hooks share the protected bound,
 * step and current fields. reset clears the counter and the started flag, then calls initialize
 * again.
 */
package fr.pcsoft.wdjava.core.parcours.source;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

public abstract class BaseParcours implements IWDParcours
{

	protected WDObjet	first				= null;
	protected WDObjet	last				= null;
	protected WDObjet	increment			= null;
	protected WDObjet	current				= null;
	protected long		position			= 0;
	protected boolean	forward				= true;
	private boolean		started				= false;

	protected boolean	reverse				= false;

	/**
	 * setup and initialize run here, before any subclass constructor body or field initializer, so
	 * they can rely only on these base fields.
	 */
	protected BaseParcours(WDObjet p_first, WDObjet p_last, WDObjet p_current, WDObjet p_increment, boolean p_isForward, boolean p_isReverse)
	{
		first = p_first;
		last = p_last;
		current = p_current;
		forward = p_isForward;
		reverse = p_isReverse;
		increment = p_increment;
		setup();
		initialize();
	}

	@Override
	public int getIndex()
	{
		throw new UnsupportedOperationException();
	}

	protected abstract void setup();

	protected abstract void initialize();

	protected abstract boolean firstForward();

	protected abstract boolean nextForward();

	protected abstract boolean firstReverse();

	protected abstract boolean nextReverse();

	protected abstract void onAdvance();

	@Override
	public void release()
	{
		first = null;
		last = null;
		current = null;
	}

	@Override
	public void reset()
	{
		position = 0;
		started = false;
		initialize();
	}

	@Override
	public boolean testParcours()
	{
		boolean result = false;
		// Premier appel : positionnement sur le premier élément, ensuite passage au suivant
		if (!started)
		{
			started = true;
			if (forward)
			{
				result = firstForward();
			}
			else
			{
				result = firstReverse();
			}
		}
		else
		{
			if (forward)
			{
				result = nextForward();
			}
			else
			{
				result = nextReverse();
			}
		}
		// Only a success counts: three elements give true, true, true, false, leaving position at
		// 3.
		if (result)
		{
			position++;
			onAdvance();
		}
		return result;
	}
}
