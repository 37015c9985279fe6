/*
 * Calls onTick again and again through an Android Handler, waiting interval milliseconds after
 * each tick before posting the next, until stop is called.
 */
package fr.pcsoft.wdjava.core.util;

import android.os.Handler;

public abstract class RepeatingTimer extends Handler implements Runnable {
	private int interval = 0;
	private boolean running = false;

	public RepeatingTimer(final int interval) {
		super();
		this.interval = interval;
	}

	public final boolean isRunning() {
		return this.running;
	}

	public final int getInterval() {
		return this.interval;
	}

	public final void setInterval(final int interval) {
		this.interval = interval;
	}

	public final void start(final int delay) {
		this.running = true;
		// With a zero delay, the first tick runs at once on the calling thread.
		if (delay == 0) {
			this.run();
		}
		else {
			this.postDelayed(this, delay);
		}
	}

	public final void startImmediately() {
		this.start(0);
	}

	public void stop() {
		this.running = false;
		this.removeCallbacks(this);
		this.onStop();
	}

	protected void onStop() {
	}

	public abstract void onTick();

	@Override
	public void run() {
		if (this.running) {
			this.onTick();
		}
		// This is checked again because onTick may call stop. Without the check, a stopped timer
		// would post itself again.
		if (this.running) {
			this.postDelayed(this, this.interval);
		}
	}
}
