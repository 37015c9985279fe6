package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.xml.QName;

public abstract class TypeNode implements Releasable {

	/**
	* Le nom du type (nom de l'élément, du groupe, de l'enregistrement...).
	*/
	protected QName node = null;

	/**
	* Le namespace contenant le type.
	*/
	protected NamespaceScope owner = null;

	TypeNode(String pName, NamespaceScope pOwner) {
		node = new QName(pOwner.getPrefix(), pName != null ? pName : "");
		owner = pOwner;
	}

	@Override
	public void release() {
		node = null;
		owner = null;
	}

	public final QName getNode() {
		return node;
	}

	public final NamespaceScope getOwner() {
		return owner;
	}

	public final String getName() {
		return node.getLocalName();
	}

	/**
	 * @return Le type résolu de l'élément.
	 */
	public abstract WsResolvable resolve();

	/**
	 * @return Le nombre de fils de l'élément.
	 */
	public abstract int getChildCount();

	/**
	 * @return Le fils de l'élément à l'index indiqué.
	 */
	public abstract ElementNode getChild(int pIndex);

	public boolean matches(Object pNode) {
		if (pNode == null || !(pNode instanceof TypeNode)) {
			return false;
		}
		if (!node.equals(((TypeNode) pNode).getNode())) {
			if (getChildCount() == 1) {
				ElementNode loNode = getChild(0);
				return loNode.matches(pNode);
			}
			return false;
		}
		return true;
	}
}
