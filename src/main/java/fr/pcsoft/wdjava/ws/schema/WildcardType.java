/*
 * Singleton type that matches only itself. It has no SOAP type, creates no value, is never an
 * array, and reports itself as root and empty. Its name comes from a constant decoded at class
 * initialisation, and getNode wraps that name in a new QName with an empty prefix on each call.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;

public class WildcardType implements WsResolvable {

	private final static String messageKey = decode(toChars(""));

	/**
	 * The private constructor keeps this the only instance, which lets matches compare by
	 * identity.
	 */
	public static final WildcardType INSTANCE = new WildcardType();

	private WildcardType() {
	}

	// Décode une chaîne masquée par un XOR à clé tournante.
	private static String decode(char[] pChars) {
		int liLength = pChars.length;
		for (int i = 0; liLength > i; i++) {
			char lcChar = pChars[i];
			int liKey;
			switch (i % 5) {
			case 0:
				liKey = 2;
				break;
			case 1:
				liKey = 124;
				break;
			case 2:
				liKey = 118;
				break;
			case 3:
				liKey = 22;
				break;
			default:
				liKey = 93;
				break;
			}
			pChars[i] = (char) (liKey ^ lcChar);
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pString) {
		char[] loChars = pString.toCharArray();
		if (loChars.length == 1) {
			loChars[0] ^= 0x5d;
		}
		return loChars;
	}

	/**
	 * Does nothing, because the singleton holds no state to clear.
	 */
	public void reset() {
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.WsResolvable#matches(fr.pcsoft.wdjava.ws.schema.WsResolvable)
	 */
	@Override
	public boolean matches(WsResolvable pNode) {
		// Identity check: any other resolvable, even one with the same name, does not match.
		return pNode == INSTANCE;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.WsResolvable#getName()
	 */
	@Override
	public String getName() {
		return messageKey;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.WsResolvable#getType()
	 */
	@Override
	public SoapValue getType() {
		// Returns null, so callers must handle the lack of a SOAP type.
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.WsResolvable#getNode()
	 */
	@Override
	public QName getNode() {
		// Builds a new QName on every call instead of keeping one.
		return new QName("", getName());
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.WsResolvable#isArray()
	 */
	@Override
	public boolean isArray() {
		return false;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.schema.WsResolvable#isRoot()
	 */
	@Override
	public boolean isRoot() {
		return true;
	}

	/**
	 * Le type générique ne porte aucune valeur.
	 */
	@Override
	public SoapValue createValue() {
		return null;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

}
