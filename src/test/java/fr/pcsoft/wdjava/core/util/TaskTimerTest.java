/*
 * Checks tasks and the repeating timer: a task keeps its result or rethrows its error from
 * getResult, a notifying task wakes a waiting thread, a memory-safe task retries after
 * OutOfMemoryError, and the timer ticks on the main looper at its interval until stopped.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tasks (result, notification, retry after OutOfMemoryError) and the repeating timer.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTimerTest {

	@Test
	public void tasksKeepTheirResultOrError() throws Exception {
		Task<String> ok = new Task<String>() {
			@Override
			public String call() {
				return "fait";
			}
		};
		// run calls call() on this thread and stores the result for getResult.
		ok.run();
		assertEquals("fait", ok.getResult());

		Task<String> ko = new Task<String>() {
			@Override
			public String call() throws Exception {
				throw new IllegalStateException("échec");
			}
		};
		// run does not throw; the exception is kept and rethrown by getResult with its message.
		ko.run();
		try {
			ko.getResult();
			fail("error lost");
		}
		catch (IllegalStateException e) {
			assertEquals("échec", e.getMessage());
		}

		final NotifyingTask<Integer> notifying = new NotifyingTask<Integer>() {
			@Override
			public Integer call() {
				return 42;
			}
		};
		// The lock is taken before the thread starts, so a notification on the task cannot come
		// before wait begins; the timeout of 10 s bounds the wait.
		synchronized (notifying) {
			new Thread(notifying).start();
			notifying.wait(10000);
		}
		assertEquals(Integer.valueOf(42), notifying.getResult());

		MemorySafeTask<String> retried = new MemorySafeTask<String>() {
			// Counts the calls so the first one can throw and the second succeed.
			int essais = 0;

			@Override
			public String call() {
				if (++essais == 1)
					throw new OutOfMemoryError("test");
				return "essai " + essais;
			}
		};
		// The first call throws OutOfMemoryError, run calls again and the second call's result,
		// "essai 2", is kept.
		retried.run();
		assertEquals("essai 2", retried.getResult());
	}

	@Test
	public void repeatingTimerTicksAtItsIntervalUntilStopped() {
		final int[] ticks = {0};
		// Interval 100 ms; start(50) sets the first tick 50 ms away.
		RepeatingTimer timer = new RepeatingTimer(100) {
			@Override
			public void onTick() {
				// Stops from inside the third tick.
				if (++ticks[0] == 3)
					stop();
			}
		};
		timer.start(50);
		assertTrue(timer.isRunning());
		assertEquals(0, ticks[0]);
		// Ticks fall at 50, 150 and 250 ms of looper time; after the stop, the further 1000 ms add
		// no tick.
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1, ticks[0]);
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(2, ticks[0]);
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(3, ticks[0]);
		assertFalse(timer.isRunning());
		// stopped and started again before the first tick: one tick loop, not two
		timer.start(50);
		timer.stop();
		timer.start(50);
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(4, ticks[0]);
		timer.stop();
	}
}
