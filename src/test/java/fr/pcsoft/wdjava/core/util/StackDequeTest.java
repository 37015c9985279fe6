/*
 * Checks the primitive int, double, float and long containers: growth past the initial capacity,
 * removal from either end, min and max, independent copies, and ArrayIndexOutOfBoundsException for
 * indexes past the size or removal from an empty container.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The primitive stacks and deques.
 */
@RunWith(RobolectricTestRunner.class)
public class StackDequeTest {

	@Test
	public void intAndDoubleStacksGrowAndTakeFromBothEnds() {
		// Capacity 2 with four adds forces the stack to grow.
		IntStack s = new IntStack(2);
		for (int v : new int[] {5, 1, 9, 7})
			s.add(v);
		assertEquals(4, s.size());
		assertEquals(1, s.get(1));
		assertEquals(9, s.max());
		assertEquals(1, s.min());
		// The copy is taken before the removals and keeps all four values afterwards.
		IntStack copy = s.copy();
		// removeFirst takes the oldest value (5) and pop the newest (7), leaving {1, 9}.
		assertEquals(5, s.removeFirst());
		assertEquals(7, s.pop());
		assertArrayEquals(new int[] {1, 9}, s.toArray());
		assertArrayEquals(new int[] {5, 1, 9, 7}, copy.toArray());
		// After the removals the size is 2, so index 2 is past the end.
		assertOutOfRange(() -> s.get(2));

		DoubleStack d = new DoubleStack(1);
		d.addLast(2.5);
		d.addLast(-1);
		d.addLast(4);
		assertEquals(4, d.max(), 0);
		assertEquals(-1, d.min(), 0);
		assertEquals(2.5, d.removeFirst(), 0);
		assertEquals(4, d.removeLast(), 0);
		assertEquals(-1, d.getAt(0), 0);
		assertOutOfRange(() -> d.getAt(1));
		d.removeFirst();
		// The double stack is now empty, so a further removeFirst fails.
		assertOutOfRange(() -> d.removeFirst());
	}

	@Test
	public void floatAndLongDequesGrowAndPollBothEnds() {
		// Even a capacity of 0 grows to hold the ten values 0.5 to 5.0.
		FloatArrayDeque f = new FloatArrayDeque(0);
		for (int i = 1; i <= 10; i++)
			f.addLast(i / 2f);
		assertEquals(10, f.size());
		assertEquals(0.5f, f.pollFirst(), 0);
		assertEquals(5f, f.pollLast(), 0);
		assertEquals(1f, f.peekFirst(), 0);
		// After polling 0.5 and 5.0 the largest left is 4.5, and 8 values remain, so index 8 is
		// out of range.
		assertEquals(4.5f, f.max(), 0);
		assertEquals(1f, f.get(0), 0);
		assertOutOfRange(() -> f.get(8));
		FloatArrayDeque fc = f.copy();
		// set takes the value first and the index second; the copy made before keeps 1 at index 0.
		f.set(9f, 0);
		assertEquals(1f, fc.get(0), 0);

		// Five values into capacity 2; min and max scan them all: -8 and 40.
		LongArrayDeque l = new LongArrayDeque(2);
		for (long v : new long[] {3, -8, 12, 40, 1})
			l.addLast(v);
		assertEquals(-8, l.min());
		assertEquals(40, l.max());
		assertEquals(3, l.pollFirst());
		assertEquals(1, l.pollLast());
		assertArrayEquals(new long[] {-8, 12, 40}, l.toArray());
		assertOutOfRange(() -> l.get(3));
	}

	/**
	 * Passes only on ArrayIndexOutOfBoundsException; any other exception propagates and fails the
	 * test.
	 */
	private static void assertOutOfRange(Runnable r) {
		try {
			r.run();
			fail("no ArrayIndexOutOfBoundsException");
		}
		catch (ArrayIndexOutOfBoundsException expected) {
		}
	}
}
