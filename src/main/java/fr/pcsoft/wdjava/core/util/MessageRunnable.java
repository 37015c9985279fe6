package fr.pcsoft.wdjava.core.util;

import android.os.Handler;
import android.os.Message;

/**
 * Permet de convertir un appel d'un objet de type Runnable en un appel de traitement par un {@link android.os.Handler}.<br>
 */
final class MessageRunnable implements Runnable {
	/**
	 * Gestionnaire de message associé au runnable.<br>
	 */
	final Handler handler;
	
	/**
	 * Indentifiant du message lié au runnable.<br>
	 */
	final int messageId;

	/**
	 * Instancie un appelable associé à un message système.
	 * 
	 * @param handler
	 *            Gestionnaire du message système associé à l'appelable.
	 * @param messageId
	 *            Identifiant du message système associé à l'appelable.
	 */
	MessageRunnable(final Handler handler, final int messageId) {
		this.handler = handler;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		Message.obtain(handler, messageId).sendToTarget();
	}
}
