package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.model.Disposable;
import fr.pcsoft.wdjava.ws.model.BaseTypedGroup;
import fr.pcsoft.wdjava.ws.model.schema.ComplexContent;
import fr.pcsoft.wdjava.ws.model.schema.ElementSequence;
import fr.pcsoft.wdjava.ws.soap.SoapComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;

import java.util.ArrayList;
import java.util.List;

/**
 * Type complexe de schéma : une suite d'éléments nommés, éventuellement dérivée d'un type de base. Un groupe
 * fait d'un seul élément répété est un tableau dont {@link #member} est le type des éléments.
 */
public class WsGroup extends ResolvableTypeNode implements BaseTypedGroup, ElementSequence, Disposable {
	/**
	 * Type des éléments d'un groupe tableau (null sinon).
	 */
	WsResolvable member = null;
	/**
	 * Created on the first getAttributeHolder call; stays null until then.
	 */
	private NameMapping attributes = null;
	/**
	 * Only set between createComplexContent and dispose; dispose merges it into elements, then
	 * clears it.
	 */
	private ComplexContent content = null;
	private List<ElementNode> elements = new ArrayList<ElementNode>();

	WsGroup(String pName, NamespaceScope pOwner) {
		super(pName, pOwner);
	}

	@Override
	public void setBase(QName pBase) {
	}

	@Override
	public NameMapping getAttributeHolder() {
		if (attributes == null) {
			attributes = new NameMapping();
		}
		return attributes;
	}

	@Override
	public void addElement(ElementNode pElement) {
		elements.add(pElement);
	}

	/**
	 * Each call replaces the previous content, so only the last one is merged by dispose.
	 */
	public ComplexContent createComplexContent() {
		content = new ComplexContent();
		return content;
	}

	/**
	 * Une fois le document lu : ajoute les éléments du type étendu, puis détermine si le groupe est un tableau.
	 */
	@Override
	public void dispose() {
		// content is cleared at the end, so a second dispose does not add the same elements twice.
		if (content != null) {
			List<ElementNode> all = new ArrayList<ElementNode>();
			ComplexContent.Derivation extension = content.getExtension();
			// Extension elements are only added when a base is named. Merge order is base
			// elements, extension elements, restriction elements, then the group's own elements.
			if (extension.getBase() != null) {
				WsResolvable baseType = owner.getOwner().getDocument().findType(extension.getBase());
				// A base that is not a WsGroup adds nothing. The base group's list is taken as it
				// stands: if its own dispose has not run, its complex content is not in it.
				if (baseType instanceof WsGroup) {
					all.addAll(((WsGroup) baseType).elements);
				}
				all.addAll(extension.getElements());
			}
			all.addAll(content.getRestriction().getElements());
			all.addAll(elements);
			elements = all;
			content = null;
		}
		// Only a group of exactly one element can be an array. One element with maxOccurs 5 or
		// UNBOUNDED qualifies; two elements never do.
		if (elements.size() == 1) {
			ElementNode element = elements.get(0);
			if (element.getMaxOccurs() == ElementNode.UNBOUNDED || element.getMaxOccurs() > 1) {
				member = element.resolve();
			}
		}
	}

	/**
	 * Exact, case-sensitive match; returns the first element with that name, or null.
	 */
	public ElementNode getElement(String pName) {
		for (ElementNode element : elements) {
			if (element.getName().equals(pName)) {
				return element;
			}
		}
		return null;
	}

	@Override
	public int getChildCount() {
		return elements.size();
	}

	@Override
	public ElementNode getChild(int pIndex) {
		return elements.get(pIndex);
	}

	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
	public SoapValue getType() {
		return createValue();
	}

	/**
	 * Valeur composée d'une valeur par élément (ou un tableau de valeurs du type des éléments).
	 */
	@Override
	public SoapValue createValue() {
		// An array group gives an adapter built on this group, not one child per element.
		if (member != null) {
			return new ResolvingAdapter(this);
		}
		SoapComplexValue value = new SoapComplexValue(elements.size());
		value.setSchema(this);
		for (ElementNode element : elements) {
			WsResolvable type = element.resolve();
			// Elements whose type does not resolve, or carries no value, get no child. The value
			// can then hold fewer children than elements.size().
			if (type != null && !type.isEmpty()) {
				SoapValue child = type.createValue();
				child.setName(element.getName());
				value.addChild(child);
			}
		}
		return value;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void release() {
		super.release();
		member = null;
		elements.clear();
		if (attributes != null) {
			attributes.release();
			attributes = null;
		}
	}
}
