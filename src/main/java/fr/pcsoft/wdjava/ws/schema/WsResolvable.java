package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QName;

/**
 * Type résolu d'une partie de message ou d'un élément de schéma.
 */
public interface WsResolvable
{
	/**
	 * Qualified name of the type's schema node.
	 */
	QName getNode();

	String getName();

	/** Nouvelle valeur de ce type (valeur fille d'un tableau). */
	SoapValue getType();

	boolean isArray();

	boolean isRoot();

	/**
	 * Whether the given type corresponds to this one.
	 */
	boolean matches(WsResolvable type);

	/** Nouvelle valeur SOAP de ce type. */
	SoapValue createValue();

	/** Vrai si le type ne porte aucune valeur. */
	boolean isEmpty();
}
