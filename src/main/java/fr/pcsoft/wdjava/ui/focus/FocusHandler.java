/*
 * Base for focus helpers bound to one owner component. getOwnerWindow finds the window holding
 * that owner, and subclasses read enabled before acting.
 */
package fr.pcsoft.wdjava.ui.focus;

import fr.pcsoft.wdjava.ui.UIComponent;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreContainer;

public abstract class FocusHandler
{
	private UIComponent owner = null;

	protected boolean enabled = true;

	public FocusHandler()
	{
		super();
	}
	
	/**
	 * Returns the owner itself when it is a window, otherwise its parent window; null when no
	 * owner is set.
	 */
	public FenetreContainer getOwnerWindow()
	{
		FenetreContainer result = null;
		UIComponent c = getOwner();
		if (c != null)
		{
			if (c.isFenetre())
				result = (FenetreContainer) c;
			else
				result = (FenetreContainer) c.getFenetreMere();
		}
		return result;
	}

	public final void setOwner(UIComponent owner)
	{
		this.owner = owner;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public final UIComponent getOwner()
	{
		return owner;
	}
}
