package fr.pcsoft.wdjava.ui.svg;

/**
 * Noeud du document SVG qui en contient d'autres : le document lui-même ou un élément.
 */
interface Container
{
	Container getParent();

	/**
	 * An implementation may refuse the group by throwing ParseException.
	 */
	void addChild(GroupNode group) throws ParseException;

	/** Le document auquel appartient le noeud (null tant qu'il n'est pas rattaché). */
	SvgImage self();

	/** Libère le noeud et ses descendants. */
	void reset();
}
