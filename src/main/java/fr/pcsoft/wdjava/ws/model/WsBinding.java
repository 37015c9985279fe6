/*
 * Models a binding of a web-service description: a node name, a link to its port type, a SOAP
 * version, a literal-use flag, a style and an owned list of binding operations. Operations are
 * made only through createOperation, which links each one back to this binding and appends it to a
 * list built on first use. release releases each operation and drops the list. setStyle maps any
 * non-null style string onto BindingStyle, and anything that does not match the document style
 * becomes RPC.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public class WsBinding extends WsComponentBase {

	/**
	 * Decoded once at class initialisation and used only as the message passed to DebugLog.check
	 * in setStyle.
	 */
	private final static String messageKey = decode(toChars(""));
	/**
	 * setStyle compares against these constants case-insensitively, and RPC_STYLE only feeds the
	 * debug check, so unmatched strings still end as RPC.
	 */
	public final static String RPC_STYLE = decode(toChars(""));
	public final static String DOCUMENT_STYLE = decode(toChars(""));

	private WsPortType portType = null;
	private LinkedList<BindingOperation> operations = null;

	private boolean useLiteral = false;
	/**
	 * These defaults, SOAP 1.1 and RPC style, hold until the setters are called.
	 */
	private SoapVersion version = SoapVersion.VERSION_11;
	private BindingStyle style = BindingStyle.RPC;
	private boolean pending = false;

	/**
	 * The list is created on first use, so a binding without operations keeps operations null and
	 * getOperations returns null.
	 */
	private final void addOperation(BindingOperation pOperation) {
		if (operations == null) {
			operations = new LinkedList<BindingOperation>();
		}
		operations.add(pOperation);
	}

	public WsBinding(QName pStyle) {
		super(pStyle);
	}

	// Décode une chaîne masquée par un XOR à clé tournante.
	private static String decode(char[] pChars) {
		int liLength = pChars.length;
		for (int i = 0; liLength > i; i++) {
			char lcChar = pChars[i];
			int liKey;
			// The key repeats every 5 positions, so indexes 0, 5 and 10 share a key. Each char is
			// XORed in place, which changes the caller's array.
			switch (i % 5) {
			case 0:
				liKey = 35;
				break;
			case 1:
				liKey = 58;
				break;
			case 2:
				liKey = 4;
				break;
			case 3:
				liKey = 114;
				break;
			default:
				liKey = 110;
				break;
			}
			pChars[i] = (char) (liKey ^ lcChar);
		}
		// Interning returns the canonical instance, so equal results share one String object.
		return new String(pChars).intern();
	}

	private static char[] toChars(String pString) {
		char[] loChars = pString.toCharArray();
		// A one-character input is XORed here first, and decode then XORs it again with its
		// position-0 key.
		if (loChars.length == 1) {
			loChars[0] ^= 0x6e;
		}
		return loChars;
	}

	/**
	 * Sets the back-reference before adding, so every listed operation points at this binding.
	 */
	final BindingOperation createOperation(String pName) {
		BindingOperation loOperation = new BindingOperation(pName);
		loOperation.setBinding(this);
		addOperation(loOperation);
		return loOperation;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.WsComponentBase#release()
	 */
	@Override
	public void release() {
		// The base release clears owner and node first. The port type is only unlinked here, not
		// released.
		super.release();
		portType = null;
		if (operations != null) {
			Iterator<BindingOperation> loIterator = operations.iterator();
			while (loIterator.hasNext()) {
				loIterator.next().release();
			}
			operations.clear();
			operations = null;
		}
	}

	/**
	 * Vrai tant que la liaison n'est connue que par une référence.
	 */
	final void setPending(boolean pPending) {
		pending = pPending;
	}

	final void setPortType(WsPortType pPortType) {
		portType = pPortType;
	}

	final void setVersion(SoapVersion pVersion) {
		version = pVersion;
	}

	final void setUseLiteral(boolean useLiteral) {
		this.useLiteral = useLiteral;
	}

	final void setStyle(String pStyle) {
		// A null style leaves the current value, which is RPC by default.
		if (pStyle == null) {
			return;
		}
		// Any other non-null value falls to RPC. DebugLog.check is given false when the value
		// matches neither constant.
		if (pStyle.equalsIgnoreCase(DOCUMENT_STYLE)) {
			style = BindingStyle.DOCUMENT;
		} else {
			DebugLog.check(pStyle.equalsIgnoreCase(RPC_STYLE), messageKey);
			style = BindingStyle.RPC;
		}
	}

	public final boolean isUseLiteral() {
		return useLiteral;
	}

	public BindingStyle getStyle() {
		return style;
	}

	public final Iterator<BindingOperation> getOperations() {
		// Returns null, not an empty iterator, when no operation was ever created or after
		// release.
		return operations != null ? operations.iterator() : null;
	}

	public final SoapVersion getVersion() {
		return version;
	}

	public final WsPortType getPortType() {
		return portType;
	}

}
