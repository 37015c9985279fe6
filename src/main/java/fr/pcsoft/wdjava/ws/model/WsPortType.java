/*
 * Groups the operations of a port type. createEntry makes each one with a back-link to this port
 * type and keeps them in creation order. findEntry picks an operation by name and, when they are
 * given, by the names of its request and response. release releases every operation before
 * dropping the list.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.xml.QName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WsPortType extends WsComponentBase {

	private List<Operation> entries = null;
	private boolean pending = false;

	private final void putEntry(Operation pEntry) {
		if (entries == null) {
			entries = new ArrayList<Operation>();
		}
		entries.add(pEntry);
	}

	public WsPortType(QName pAction) {
		super(pAction);
	}

	final Operation createEntry(String pOperationName) {
		Operation loOperation = new Operation(pOperationName);
		loOperation.setPortType(this);
		putEntry(loOperation);
		return loOperation;
	}

	public Operation findEntry(String pActionName, Named pRequest, NamedItem pResponse) {
		if (entries != null) {
			Iterator<Operation> loIterator = entries.iterator();
			Operation loOperation;
			OperationInput loName;
			OperationOutput loNode;
			while (loIterator.hasNext()) {
				loOperation = loIterator.next();
				if (loOperation.getName().equals(pActionName)) {
					if (pRequest != null) {
						loName = loOperation.getRequest();
						// When a request is given, a missing input rejects the candidate. An input
						// with an empty name still matches through the operation's request name:
						// an input named "" with getRequestName() returning "getQuote" accepts a
						// request named getQuote.
						if (loName == null
								|| (!pRequest.getName().equals(loName.getName()) && (!loName.getName().equals("") || !pRequest.getName().equals(loOperation.getRequestName())))) {
							continue;
						}
					}
					// With no response to test, the first operation that passes the name and
					// request checks is returned, in list order.
					if (pResponse == null) {
						return loOperation;
					}
					loNode = loOperation.getResponse();
					// The response check has the same fallback: an output with an empty name
					// matches when pResponse's name equals getOutputName().
					if (loNode != null && (pResponse.getName().equals(loNode.getName()) || (loNode.getName().equals("") && pResponse.getName().equals(loOperation.getOutputName())))) {
						return loOperation;
					}
				}
			}
			return null;
		}
		return null;
	}

	@Override
	public void release() {
		super.release();
		if (entries != null) {
			Iterator<Operation> loIterator = entries.iterator();
			while (loIterator.hasNext()) {
				loIterator.next().release();
			}
			entries.clear();
			entries = null;
		}
	}

	final void setPending(boolean pPending) {
		pending = pPending;
	}

	public final boolean isPending() {
		return pending;
	}

}
