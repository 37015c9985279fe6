/*
 * Posts a message to the HandlerHolder handler when a dialog is dismissed, using the code stored
 * in the first element of an int array.
 */
package fr.pcsoft.wdjava.core.util;

import android.content.DialogInterface;
import android.os.Message;

final class DismissListener implements DialogInterface.OnDismissListener {

	/**
	 * The element is read at dismissal, not at construction, so whoever holds the array can change
	 * idMessage[0] after the listener is registered.
	 */
	final int[] idMessage;
	
	DismissListener(int[] idMessage) {
		this.idMessage = idMessage;
	}
	
	@Override
	public void onDismiss( DialogInterface dialog ) {
		Message.obtain(HandlerHolder.getHandler(), idMessage[0]).sendToTarget();
	}

}
