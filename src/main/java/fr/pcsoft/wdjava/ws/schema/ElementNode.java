/*
 * Represents a schema element whose type is either set directly or named by a reference QName and
 * resolved lazily through the owning document. Child count and child access are passed on to the
 * resolved type when it is a ResolvableTypeNode. The element also carries occurrence bounds,
 * nillability and an optional QName map used by lookup and createNode.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Map;

public class ElementNode extends TypeNode {

	/**
	 * Index 0 is the message for the single-assignment check in setMap, and index 1 for the
	 * resolution check in resolve.
	 */
	private final static String[] messageKeys = { decode(toChars("")), decode(toChars("")) };

	public static final int UNBOUNDED = -1;

	private WsResolvable resolved = null;
	private QName ref = null;

	private boolean nillable = false;
	private Map<QName, QName> map = null;

	/**
	 * Defaults of 1 and 1 mean exactly one occurrence until the setters change them.
	 */
	private int minOccurs = 1;
	private int maxOccurs = 1;

	ElementNode(String pName, NamespaceScope pOwner) {
		super(pName, pOwner);
	}

	// Décode une chaîne masquée par un XOR à clé tournante.
	private static String decode(char[] pChars) {
		int liLength = pChars.length;
		for (int i = 0; liLength > i; i++) {
			char lcChar = pChars[i];
			int liKey;
			switch (i % 5) {
			case 0:
				liKey = 86;
				break;
			case 1:
				liKey = 39;
				break;
			case 2:
				liKey = 2;
				break;
			case 3:
				liKey = 26;
				break;
			default:
				liKey = 50;
				break;
			}
			pChars[i] = (char) (liKey ^ lcChar);
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pString) {
		char[] loChars = pString.toCharArray();
		if (loChars.length == 1) {
			loChars[0] ^= 0x32;
		}
		return loChars;
	}

	public final int getMinOccurs() {
		return minOccurs;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.TypeNode#getChildCount()
	 */
	@Override
	public int getChildCount() {
		WsResolvable node = resolve();
		// An element whose type did not resolve, or resolved to something other than
		// ResolvableTypeNode, reports no children.
		if (node instanceof ResolvableTypeNode) {
			return ((ResolvableTypeNode) node).getChildCount();
		}
		return 0;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.TypeNode#getChild(int)
	 */
	@Override
	public ElementNode getChild(int i) {
		WsResolvable node = resolve();
		if (node instanceof ResolvableTypeNode) {
			return ((ResolvableTypeNode) node).getChild(i);
		}
		return null;
	}

	public final QName createNode(String pName) {
		// Builds nothing: it maps an unprefixed name through this element's map and returns null
		// when the map is absent or has no entry.
		return lookup(new QName(pName));
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.schema.TypeNode#resolve() */
	@Override
	public final WsResolvable resolve() {
		// A successful lookup is cached. A null result is retried on the next call while ref is
		// set. The chain needs the scope attached to a type table whose own owner is set, or it
		// throws NullPointerException.
		if (resolved == null && ref != null) {
			resolved = owner.getOwner().getDocument().findType(ref);
		}
		// DebugLog.check receives false when neither a direct type nor a resolvable reference
		// exists, and the null is still returned.
		DebugLog.check(resolved != null, messageKeys[1]);
		return resolved;
	}

	public final void setResolved(WsResolvable pGroup) {
		// Keeps ref in step with the direct type, so getRef reports that type's node. A null
		// pGroup throws.
		resolved = pGroup;
		ref = pGroup.getNode();
	}

	public final void setRef(QName pGroup) {
		ref = pGroup;
	}

	public final int getMaxOccurs() {
		return maxOccurs;
	}

	public final void setMinOccurs(int pMinOccurs) {
		minOccurs = pMinOccurs;
	}

	public final void setMap(Map<QName, QName> pNameMap) {
		// The map is meant to be set once. A second call makes the check receive false but still
		// replaces the map.
		DebugLog.check(map == null, messageKeys[0]);
		map = pNameMap;
	}

	public final QName lookup(QName pNode) {
		return map != null ? map.get(pNode) : null;
	}

	@Override
	public void release() {
		super.release();
		ref = null;
		if (map != null) {
			map.clear();
			map = null;
		}
	}

	public final QName getRef() {
		return ref;
	}

	public final void setNillable(boolean pNillable) {
		nillable = pNillable;
	}

	public final void setMaxOccurs(int pMaxOccurs) {
		maxOccurs = pMaxOccurs;
	}

	public final boolean isNillable() {
		return nillable;
	}

}
