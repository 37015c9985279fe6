package fr.pcsoft.wdjava.core.util;

import java.util.HashSet;
import java.util.Set;

import java.lang.reflect.Method;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

/**
 * Verrous d'attente : un verrou est créé par newLock(), attendu par waitFor() et libéré par release()
 * (appelé quand HandlerHolder reçoit le message de même identifiant). Sur le thread principal, l'attente
 * fait tourner la boucle de messages pour que l'interface continue de répondre.
 */
public final class ThreadLock {

	/**
	 * Ids start at 1 and only grow. liberes holds released ids that no wait has consumed yet.
	 */
	private static int dernierId = 0;
	private static final Set<Integer> liberes = new HashSet<Integer>();

	/** Levée depuis la boucle de messages imbriquée pour en sortir. */
	private static final class FinAttente extends RuntimeException {
		final int id;

		FinAttente(int id) {
			this.id = id;
		}
	}

	private static int attenteBoucle = 0;

	public static synchronized int newLock() {
		return ++dernierId;
	}

	public static void release(int id) {
		synchronized (ThreadLock.class) {
			liberes.add(id);
			ThreadLock.class.notifyAll();
		}
		// Only the main thread unwinds a nested Looper.loop, and only for the innermost waiting
		// id.
		if (attenteBoucle == id && Looper.myLooper() == Looper.getMainLooper()) {
			throw new FinAttente(id);
		}
	}

	/**
	 * Attend que le verrou soit libéré ou que le délai (en ms, 0 = sans limite) soit écoulé.
	 */
	public static void waitFor(long delai, int id, int mode, Object objet) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			synchronized (ThreadLock.class) {
				// A release that happened before the wait is consumed here, so the call returns at
				// once.
				if (liberes.remove(id))
					return;
			}
			if (delai > 0) {
				// The timeout posts the lock's own id, so it ends the wait through release just as
				// a real release does.
				HandlerHolder.getHandler().sendEmptyMessageDelayed(id, delai);
			}
			try {
				traiterMessagesJusquA(id);
			}
			finally {
				// Removes a pending timeout and clears the id, so a late release cannot end some
				// later wait.
				HandlerHolder.getHandler().removeMessages(id);
				synchronized (ThreadLock.class) {
					liberes.remove(id);
				}
			}
			return;
		}
		long fin = delai > 0 ? System.currentTimeMillis() + delai : Long.MAX_VALUE;
		synchronized (ThreadLock.class) {
			// The loop re-checks after spurious wakeups and recomputes the remaining time.
			while (!liberes.remove(id)) {
				long reste = fin - System.currentTimeMillis();
				if (reste <= 0)
					return;
				try {
					ThreadLock.class.wait(Math.min(reste, Integer.MAX_VALUE));
				}
				catch (InterruptedException e) {
					// The interrupt flag is restored, and the wait ends as if it had timed out.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/**
	 * Traite les messages du thread principal jusqu'à la libération du verrou : un par un par la file de
	 * messages quand elle est accessible, sinon par une boucle de messages imbriquée dont on sort par
	 * l'exception levée à la libération.
	 */
	private static void traiterMessagesJusquA(int id) {
		Method suivant = null;
		try {
			// MessageQueue.next is not public. If the reflective lookup fails, the nested-loop
			// path below is used instead.
			suivant = MessageQueue.class.getDeclaredMethod("next");
			suivant.setAccessible(true);
		}
		catch (Exception e) {
			suivant = null;
		}
		if (suivant != null) {
			MessageQueue file = Looper.myQueue();
			while (true) {
				synchronized (ThreadLock.class) {
					if (liberes.contains(id))
						return;
				}
				Message message;
				try {
					message = (Message) suivant.invoke(file);
				}
				catch (Exception e) {
					break;
				}
				if (message == null)
					return;
				message.getTarget().dispatchMessage(message);
			}
		}
		// The previous id is saved so nested waits unwind one at a time.
		int precedent = attenteBoucle;
		attenteBoucle = id;
		try {
			Looper.loop();
		}
		catch (FinAttente e) {
			// An exception meant for an outer wait is rethrown to that wait.
			if (e.id != id)
				throw e;
		}
		finally {
			attenteBoucle = precedent;
		}
	}
}
