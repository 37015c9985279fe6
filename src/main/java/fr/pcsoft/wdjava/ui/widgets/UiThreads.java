/*
 * Static helpers for UI-thread work: posting goes through MainThread's handler, and the thread
 * test delegates to MainThread.isCurrentThread.
 */
package fr.pcsoft.wdjava.ui.widgets;

import java.lang.reflect.InvocationTargetException;

import fr.pcsoft.wdjava.thread.MainThread;

public class UiThreads
{
	//##-------------------------------------------------------------------------
	public static void runAndWait( Runnable p_runnable ) throws InvocationTargetException, InterruptedException {
		// Runs the task directly on the calling thread and returns only after it finishes.
		p_runnable.run();
	}

	//##-------------------------------------------------------------------------
	public static final boolean isBusy() {
		// Always false; isFlagSet likewise returns false for any flag.
		return false;
	}

	//##-------------------------------------------------------------------------
	public static final boolean isFlagSet( int nFlag ){
		return false;
	}

	//##-------------------------------------------------------------------------
	public static void postToUiThread( Runnable p_runnable ) {
		MainThread.getHandler().post( p_runnable );
	}

	//##-------------------------------------------------------------------------
	public static boolean isOnUiThread() {
		return MainThread.isCurrentThread();
	}
}
