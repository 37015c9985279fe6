package fr.pcsoft.wdjava.ui.svg;

/**
 * Enfant qui porte un identifiant (attribut id) et connaît son groupe parent.
 */
interface IdentifiedNode extends Child
{
	/**
	 * The value of the node's id attribute.
	 */
	String getName();

	/**
	 * Receives the group that holds this node in its child list.
	 */
	void setParent(GroupNode parent);
}
