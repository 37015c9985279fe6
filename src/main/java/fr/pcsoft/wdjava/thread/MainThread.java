/*
 * Gives code on any thread a Handler bound to the main looper, built on first use, and tells
 * whether the caller already runs on that looper.
 */
package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Accès au thread principal (thread de l'interface).
 */
public final class MainThread {

	private static Handler handler = null;

	/**
	 * Synchronized so that two threads making the first call together cannot each build their own
	 * handler.
	 */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static boolean isCurrentThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
