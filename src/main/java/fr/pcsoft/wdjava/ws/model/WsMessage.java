/*
 * Models a message as an ordered list of PartRef parts. Each part is made by createItem, which
 * links it back to this message and appends it. Parts are read by index or by iterator, and
 * release releases each part before dropping the list.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public class WsMessage extends WsComponentBase {

	private LinkedList<PartRef> items = null;
	private boolean pending = false;

	private final void addItem(PartRef pItem) {
		if (items == null) {
			items = new LinkedList<PartRef>();
		}
		items.add(pItem);
	}

	public WsMessage(QName pName) {
		super(pName);
	}

	@Override
	public void release() {
		super.release();
		if (items != null) {
			Iterator<PartRef> loIterator = items.iterator();
			while (loIterator.hasNext()) {
				loIterator.next().release();
			}
			items.clear();
			items = null;
		}
	}

	public final PartRef getItem(int i) {
		// A negative or out-of-range index, or a message with no parts, yields null instead of
		// throwing.
		if (items == null || i < 0 || i >= items.size()) {
			return null;
		}
		return items.get(i);
	}

	final PartRef createItem(String pName) {
		PartRef loPart = new PartRef(pName);
		loPart.setMessage(this);
		addItem(loPart);
		return loPart;
	}

	final void setPending(boolean pPending) {
		pending = pPending;
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	public Iterator<PartRef> getItemIterator() {
		// Returns null when no part exists, so callers must test it, whereas getCount returns 0 in
		// that case.
		return items != null ? items.iterator() : null;
	}

	public final boolean isPending() {
		return pending;
	}

}
