/*
 * Holds the schema components of one namespace, together with its name and a prefix that qualifies
 * every node it creates. Registered types (records and groups) and elements sit in two hash maps
 * keyed by node QName. lookup searches elements first and then types, while findType sees only
 * types. setOwner links the owning WsTypeTable, and reset releases every registered type and
 * element and nulls all references.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.model.WsTypeTable;
import fr.pcsoft.wdjava.xml.QName;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NamespaceScope {

	/**
	 * setFlag compares the given encoding style with this constant, so the flag is true only on an
	 * exact, case-sensitive match.
	 */
	private final static String messageKey = decode(toChars(""));

	private String name = "";
	/**
	 * Stays empty until setPrefix is called. TypeNode builds each node from the prefix at creation
	 * time, so the prefix must be set before any component is created.
	 */
	private String prefix = "";
	private WsTypeTable owner = null;
	private Map<QName, ResolvableTypeNode> types = null;
	private Map<QName, ElementNode> elements = null;
	private boolean flag = false;

	public NamespaceScope(String pURL) {
		name = pURL;
	}

	// Décode une chaîne masquée par un XOR à clé tournante.
	private static String decode(char[] pChars) {
		int liLength = pChars.length;
		for (int i = 0; liLength > i; i++) {
			char lcChar = pChars[i];
			int liKey;
			switch (i % 5) {
			case 0:
				liKey = 41;
				break;
			case 1:
				liKey = 115;
				break;
			case 2:
				liKey = 70;
				break;
			case 3:
				liKey = 28;
				break;
			default:
				liKey = 2;
				break;
			}
			pChars[i] = (char) (liKey ^ lcChar);
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pString) {
		char[] loChars = pString.toCharArray();
		if (loChars.length == 1) {
			loChars[0] ^= 2;
		}
		return loChars;
	}

	public final void setOwner(WsTypeTable pOwner) {
		owner = pOwner;
	}

	private final void putType(ResolvableTypeNode pElement) {
		if (types == null) {
			types = new HashMap<QName, ResolvableTypeNode>();
		}
		// Keyed by node, so a second type with the same prefix and name replaces the first in the
		// map.
		types.put(pElement.getNode(), pElement);

	}

	private final void putElement(ElementNode pElement) {
		if (elements == null) {
			elements = new HashMap<QName, ElementNode>();
		}
		elements.put(pElement.getNode(), pElement);
	}

	public final TypeNode lookup(QName pElement) {
		// If a type and an element share a QName, the element wins.
		TypeNode loElement = elements != null ? elements.get(pElement) : null;
		if (loElement == null) {
			loElement = types != null ? types.get(pElement) : null;
		}
		return loElement;
	}

	public final WsRecordNode createRecord(String pName, boolean pAsTypeDefinition) {
		WsRecordNode loElement = new WsRecordNode(pName, this);
		// The record is registered only when pAsTypeDefinition is false. With true it is returned
		// without being stored, so lookup and findType never find it.
		if (pAsTypeDefinition == false) {
			putType(loElement);
		}
		return loElement;
	}

	public final WsGroup createGroup(String pName, boolean pAsTypeDefinition) {
		WsGroup loElement = new WsGroup(pName, this);
		// Same rule as createRecord: only false registers the group.
		if (pAsTypeDefinition == false) {
			putType(loElement);
		}
		return loElement;
	}

	public final ElementNode createElement(String pName, boolean pRegister) {
		ElementNode loElement = new ElementNode(pName, this);
		// Only registered elements become visible to lookup.
		if (pRegister) {
			putElement(loElement);
		}
		return loElement;
	}

	public final String getName() {
		return name;
	}

	public final void setPrefix(String pPrefix) {
		// Null becomes an empty string, so node QNames never get a null prefix from here.
		prefix = pPrefix != null ? pPrefix : "";
	}

	public final ResolvableTypeNode findType(QName pNode) {
		return types != null ? types.get(pNode) : null;
	}

	public final void setFlag(String pEncodingStyle) {
		flag = messageKey.equals(pEncodingStyle);
	}

	public final boolean isFlag() {
		return flag;
	}

	public String getPrefix() {
		return prefix;
	}

	public final WsTypeTable getOwner() {
		return owner;
	}

	public void reset() {
		// After reset, getName and getPrefix return null instead of their empty defaults.
		owner = null;
		name = null;
		prefix = null;
		if (types != null) {
			Iterator<ResolvableTypeNode> loIterator = types.values().iterator();
			while (loIterator.hasNext()) {
				loIterator.next().release();
			}
			types.clear();
			types = null;
		}
		if (elements != null) {
			Iterator<ElementNode> loIterator = elements.values().iterator();
			while (loIterator.hasNext()) {
				loIterator.next().release();
			}
			elements.clear();
			elements = null;
		}
	}

}
