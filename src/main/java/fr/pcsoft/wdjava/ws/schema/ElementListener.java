/*
 * Callback interface notified with an ElementNode through onElement.
 */
package fr.pcsoft.wdjava.ws.schema;

public interface ElementListener {

	public void onElement(ElementNode pNode);

}
