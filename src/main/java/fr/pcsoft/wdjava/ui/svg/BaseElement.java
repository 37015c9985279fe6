/*
 * Base of the SVG document tree: each element keeps its parent, its id, a lazily created list of
 * children and its presentation properties. The attribute setters form a chain of defaults that
 * ends in ignore, which only logs. A subclass accepts an attribute by overriding the matching
 * setter. Children arrive through addChild or addCommand and pass through the overridable attach
 * hook before attachChild stores them. reset tears the whole subtree down.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Elément du document SVG : identifiant, parent, enfants et propriétés de présentation.
 * Les attributs arrivent par setLengthAttribute, setProperty(Attribute, float), setRectAttribute et setStringAttribute ;
 * par défaut une longueur passe à setProperty et une chaîne à setAttribute, que les sous-classes redéfinissent.
 * Un enfant arrive par addCommand, qui passe par attach puis attachChild.
 */
abstract class BaseElement implements GroupNode, IdentifiedNode
{
	private Container parent;
	private String name;
	private List<Child> children;
	private PaintProperties paint;

	@Override
	public Container getParent()
	{
		return parent;
	}

	@Override
	public void setParent(GroupNode parent)
	{
		this.parent = parent;
	}

	/** Rattache la racine au document. */
	final void setContainer(Container container)
	{
		this.parent = container;
	}

	@Override
	public String getName()
	{
		return name;
	}

	final void setName(String name)
	{
		this.name = name;
	}

	public PaintProperties getPaint()
	{
		return paint;
	}

	public void setPaint(PaintProperties paint)
	{
		this.paint = paint;
	}

	@Override
	public SvgImage self()
	{
		// Walks up the parents to the document, and gives null while this element or one of its
		// ancestors is not attached.
		return parent != null ? parent.self() : null;
	}

	@Override
	public void addChild(GroupNode group) throws ParseException
	{
		addCommand((Child) group);
	}

	@Override
	public final void addCommand(Child child) throws ParseException
	{
		attach(child);
	}

	@Override
	public final List<Child> getCommands()
	{
		return getChildren();
	}

	/**
	 * Hook for subclasses that check or route a child before it is stored; the default stores it
	 * as is.
	 */
	public void attach(Child child) throws ParseException
	{
		attachChild(child);
	}

	public void attachChild(Child child) throws ParseException
	{
		if (children == null)
		{
			children = new ArrayList<>();
		}
		children.add(child);
	}

	public List<Child> getChildren()
	{
		// The empty list handed out when there are no children cannot be modified; children are
		// added only through attachChild.
		return children != null ? children : Collections.<Child>emptyList();
	}

	public void setLengthAttribute(Attribute attribute, Length length) throws ParseException
	{
		setProperty(attribute, length);
	}

	public void setProperty(Attribute attribute, Length length) throws ParseException
	{
		ignore(attribute);
	}

	public void setProperty(Attribute attribute, float value) throws ParseException
	{
		ignore(attribute);
	}

	public void setRectAttribute(Attribute attribute, RectF rect) throws ParseException
	{
		ignore(attribute);
	}

	public void setStringAttribute(Attribute attribute, String value) throws ParseException
	{
		setAttribute(attribute, value);
	}

	public void setAttribute(Attribute attribute, String value) throws ParseException
	{
		ignore(attribute);
	}

	final void ignore(Attribute attribute)
	{
		DebugLog.log("SVG: attribute " + attribute.name() + " ignored on " + getClass().getSimpleName());
	}

	@Override
	public void reset()
	{
		// Container children are reset first, so the whole subtree is released. After this, self()
		// returns null.
		if (children != null)
		{
			for (Child child : children)
			{
				if (child instanceof Container)
				{
					((Container) child).reset();
				}
			}
			children.clear();
			children = null;
		}
		parent = null;
		name = null;
		paint = null;
	}
}
