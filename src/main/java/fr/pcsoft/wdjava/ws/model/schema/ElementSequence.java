package fr.pcsoft.wdjava.ws.model.schema;

import fr.pcsoft.wdjava.ws.schema.ElementNode;

/**
 * Suite ordonnée d'éléments de schéma.
 */
public interface ElementSequence
{
	/**
	 * WsGroup appends each element, so the order of calls is the sequence order.
	 */
	void addElement(ElementNode element);
}
