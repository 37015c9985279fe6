/*
 * Base for components identified by a plain string name rather than a QName, with an optional
 * header message. setName turns null into an empty string, so getName returns null only after
 * release. getDocument always returns null.
 */
package fr.pcsoft.wdjava.ws.model;

public abstract class WsNamedComponent implements Component {

	private String name = null;
	private WsMessage headerMessage = null;

	public WsNamedComponent(String pName) {
		setName(pName);
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.Component#release()
	 */
	@Override
	public void release() {
		name = null;
	}

	final void setHeaderMessage(WsMessage pHeaderMessage) {
		headerMessage = pHeaderMessage;
	}

	final void setName(String pName) {
		name = pName != null ? pName : "";
	}

	@Override
	public WsdlDocument getDocument() {
		return null;
	}

	public final String getName() {
		return name;
	}

	public WsMessage getHeaderMessage() {
		return headerMessage;
	}

}
