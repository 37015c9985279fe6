package fr.pcsoft.wdjava.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler du thread principal qui reçoit les messages de fin d'attente : le message dont le "what" est
 * l'identifiant d'un verrou libère ce verrou (voir ThreadLock).
 */
public final class HandlerHolder {

	private static Handler handler = null;

	/**
	 * Created lazily under the class lock, so every caller shares one handler on the main looper.
	 */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// msg.what carries a ThreadLock id, and this release may throw to unwind a
					// nested wait loop.
					ThreadLock.release(msg.what);
				}
			};
		}
		return handler;
	}
}
