/*
 * Holds the endpoints of a service in creation order. createItem builds them and release releases
 * them together. findByName scans the list and returns the first endpoint whose name equals the
 * argument, and getFirst returns the earliest endpoint. Both return null when the list is empty or
 * absent.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public class WsPortList extends WsComponentBase {

	private LinkedList<Endpoint> items = null;

	private final void addItem(Endpoint pItem) {
		if (items == null) {
			items = new LinkedList<Endpoint>();
		}
		items.add(pItem);
	}

	public WsPortList(QName pName) {
		super(pName);
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.model.WsComponentBase#release()
	 */
	@Override
	public void release() {
		super.release();
		if (items != null) {
			Iterator<Endpoint> loIterator = items.iterator();
			while (loIterator.hasNext()) {
				loIterator.next().release();
			}
			items.clear();
			items = null;
		}
	}

	final Endpoint createItem(String pName) {
		// Unlike the other factories in this package, this one sets no back-reference on the
		// endpoint.
		Endpoint loItem = new Endpoint(pName);
		addItem(loItem);
		return loItem;
	}

	public final Endpoint findByName(String pPort) {
		if (items != null && items.size() > 0) {
			Iterator<Endpoint> loIterator = items.iterator();
			Endpoint loPort;
			while (loIterator.hasNext()) {
				loPort = loIterator.next();
				// With duplicate names, the endpoint created first wins.
				if (loPort.getName().equals(pPort)) {
					return loPort;
				}
			}
		}
		return null;
	}

	public final Endpoint getFirst() {
		return items != null && items.size() > 0 ? items.get(0) : null;
	}

}
