package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.ws.schema.NameMapping;
import fr.pcsoft.wdjava.xml.QName;

/**
 * Groupe d'éléments de schéma fondé sur un type de base (séquence d'un type complexe, extension ou restriction).
 */
public interface BaseTypedGroup
{
	/**
	 * Qualified name of the type the group derives from.
	 */
	void setBase(QName base);

	/** Attributs déclarés sur le groupe. */
	NameMapping getAttributeHolder();
}
