/*
 * Wraps one QName-to-QName map and answers lookups against it, either by QName or by a plain name
 * wrapped in a new QName. setNameMap installs the map and release empties and drops it. Before
 * installation or after release every lookup returns null.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Map;

public class NameMapping implements Releasable {

	/**
	 * Decoded at class initialisation and used only as the message of the single-assignment check.
	 */
	private final static String messageKey = decode(toChars(""));

	private Map<QName, QName> nameMap = null;

	// Décode une chaîne masquée par un XOR à clé tournante.
	private static String decode(char[] pChars) {
		int liLength = pChars.length;
		for (int i = 0; liLength > i; i++) {
			char lcChar = pChars[i];
			int liKey;
			switch (i % 5) {
			case 0:
				liKey = 117;
				break;
			case 1:
				liKey = 116;
				break;
			case 2:
				liKey = 44;
				break;
			case 3:
				liKey = 33;
				break;
			default:
				liKey = 40;
				break;
			}
			pChars[i] = (char) (liKey ^ lcChar);
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pString) {
		char[] loChars = pString.toCharArray();
		if (loChars.length == 1) {
			loChars[0] ^= 0x28;
		}
		return loChars;
	}

	public final QName lookup(QName pNode) {
		return nameMap != null ? nameMap.get(pNode) : null;
	}

	public final QName lookup(String pNode) {
		return lookup(new QName(pNode));
	}

	public final void setNameMap(Map<QName, QName> pNameMap) {
		// A second assignment makes the debug check receive false, yet the map is still
		// overwritten.
		DebugLog.check(nameMap == null, messageKey);
		nameMap = pNameMap;
	}

	@Override
	public void release() {
		if (nameMap != null) {
			// The map is stored as given, so clearing it also empties the caller's map object.
			nameMap.clear();
			nameMap = null;
		}
	}

}
