/*
 * Shared base for model components keyed by a QName node and owned by a SchemaScope. getDocument
 * delegates to that owner, so setOwner must be called first, and release clears both references.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.xml.QName;

public abstract class WsComponentBase implements Component {

	private SchemaScope owner = null;
	private QName node = null;

	public WsComponentBase(QName pNode) {
		node = pNode;
	}

	@Override
	public void release() {
		owner = null;
		node = null;
	}

	final void setOwner(SchemaScope schemaScope) {
		owner = schemaScope;
	}

	@Override
	public WsdlDocument getDocument() {
		return owner.getDocument();
	}

	public SchemaScope getOwner() {
		return owner;
	}

	public final QName getNode() {
		return node;
	}
}
