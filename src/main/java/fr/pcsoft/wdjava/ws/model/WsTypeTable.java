/*
 * Top-level container of namespace scopes, used to look up schema types and elements across all of
 * them. createScope makes a scope, points it back to this table and appends it. Both lookups
 * search the scopes in creation order and return the first hit. They accept a QName, or any other
 * object whose string form is qualified with each scope's own prefix before the search.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.ws.schema.NamespaceScope;
import fr.pcsoft.wdjava.ws.schema.TypeNode;
import fr.pcsoft.wdjava.ws.schema.WsResolvable;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public class WsTypeTable extends WsComponentBase {

	private LinkedList<NamespaceScope> scopes = null;

	public WsTypeTable() {
		super(new QName(""));
	}

	public NamespaceScope createScope(String pURL) {
		NamespaceScope loNamespace = new NamespaceScope(pURL);
		loNamespace.setOwner(this);
		if (scopes == null) {
			scopes = new LinkedList<NamespaceScope>();
		}
		scopes.add(loNamespace);
		return loNamespace;
	}

	public final TypeNode findTypeNode(Object pNode) {
		if (scopes == null) {
			return null;
		}
		Iterator<NamespaceScope> loIterator = scopes.iterator();
		NamespaceScope loScope;
		TypeNode loElement;
		while (loIterator.hasNext()) {
			loScope = loIterator.next();
			// findTypeNode goes through the scope's lookup, which checks elements before types.
			// For "Order" and a scope prefix "tns", the key is QName("tns", "Order").
			loElement = loScope.lookup(pNode instanceof QName ? (QName) pNode : new QName(loScope.getPrefix(), pNode.toString()));
			if (loElement != null) {
				return loElement;
			}
		}
		return null;
	}

	public final WsResolvable findType(Object pNode) {
		if (scopes == null) {
			return null;
		}
		WsResolvable loName;
		Iterator<NamespaceScope> loIterator = scopes.iterator();
		NamespaceScope loElement;
		while (loIterator.hasNext()) {
			loElement = loIterator.next();
			// Unlike findTypeNode, this searches only each scope's registered types, never its
			// elements.
			loName = loElement.findType(pNode instanceof QName ? (QName) pNode : new QName(loElement.getPrefix(), pNode.toString()));
			if (loName != null) {
				return loName;
			}
		}
		return null;
	}

	@Override
	public void release() {
		super.release();
		if (scopes != null) {
			Iterator<NamespaceScope> loIterator = scopes.iterator();
			while (loIterator.hasNext()) {
				// Scopes are reset rather than released, and reset releases all their types and
				// elements.
				loIterator.next().reset();
			}
			scopes.clear();
			scopes = null;
		}
	}

}
