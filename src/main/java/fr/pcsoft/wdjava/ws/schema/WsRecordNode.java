package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.soap.SoapScalarValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;

/**
 * Type simple de schéma : ses valeurs sont celles de son type de base.
 */
public class WsRecordNode extends ResolvableTypeNode {
	private QName type = null;

	WsRecordNode(String pName, NamespaceScope pOwner) {
		super(pName, pOwner);
	}

	public final void setType(QName pType) {
		type = pType;
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public ElementNode getChild(int pIndex) {
		return null;
	}

	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
	public SoapValue getType() {
		return createValue();
	}

	/**
	 * Valeur du type de base, chaîne si le type de base est inconnu.
	 */
	@Override
	public SoapValue createValue() {
		// A missing or unknown base type yields a string value. For example, a base QName absent
		// from the document gives ATOMIC_STRING.
		WsResolvable baseType = type != null ? owner.getOwner().getDocument().findType(type) : null;
		return baseType != null ? baseType.createValue() : SoapScalarValue.createForType(fr.pcsoft.wdjava.ws.schema.DataType.ATOMIC_STRING);
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
}
