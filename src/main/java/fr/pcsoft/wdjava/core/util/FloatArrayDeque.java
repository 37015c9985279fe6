/*
 * Holds a growable list of floats in one array, between head and tail inclusive. The deque is
 * empty when tail is one less than head. Values are appended only at the back and removed from
 * either end. reallocate shifts the contents back to index 0, and grows the array when needed.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public class FloatArrayDeque implements Cloneable {
	private static final String TAG;
	int head = 0;
	float[] data;
	/**
	 * Together with head at 0, a value of -1 marks the empty deque. Both poll methods restore this
	 * pair when they remove the last element.
	 */
	int tail = -1;

	static {
		TAG = decode(toChars(""));
	}

	// XOR-decodes the masked characters with a 5-byte rolling key.
	private static String decode(final char[] chars) {
		final int length = chars.length;
		for (int i = 0; i < length; ++i) {
			int key;
			switch (i % 5) {
				case 0: {
					key = 70;
					break;
				}
				case 1: {
					key = 118;
					break;
				}
				case 2: {
					key = 79;
					break;
				}
				case 3: {
					key = 105;
					break;
				}
				default: {
					key = 57;
					break;
				}
			}
			chars[i] ^= (char) key;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= '9';
		}
		return charArray;
	}

	public FloatArrayDeque(final int n) {
		this.data = new float[Math.max(4, n)];
	}

	// Moves the contents to the start of the buffer, growing it when the requested capacity is larger.
	private final void reallocate(final int n) {
		int capacity = n;
		if (n == 0) {
			final int size = this.size();
			// The array grows by half the current size. A full array of 4 gives 6 and grows. With
			// head at 2 and two elements, the result is 3, which fits, so the elements are only
			// shifted down.
			capacity = size + size / 2;
		}
		if (capacity > this.data.length) {
			final float[] data = new float[capacity];
			System.arraycopy(this.data, this.head, data, 0, this.size());
			this.data = data;
		}
		else {
			// System.arraycopy behaves as if it copies through a temporary buffer, so this
			// overlapping move within one array is correct.
			System.arraycopy(this.data, this.head, this.data, 0, this.size());
		}
		this.tail -= this.head;
		this.head = 0;
	}

	public void addLast(final float n) {
		if (this.tail == this.data.length - 1) {
			this.reallocate(0);
		}
		this.data[++this.tail] = n;
	}

	public final void set(final float value, final int index) {
		if (index < 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		// The new capacity is at least one and a half times the old length, so this branch always
		// grows the array. It leaves zeros between the old tail and index. After reallocate, head
		// is 0, so index is also the array position.
		if (this.head + index >= this.data.length) {
			this.reallocate(Math.max(index + 1, this.data.length + this.data.length / 2));
			this.data[index] = value;
			this.tail = index;
			return;
		}
		final int position = this.head + index;
		this.data[position] = value;
		if (position > this.tail) {
			this.tail = position;
		}
	}

	public int size() {
		return this.tail - this.head + 1;
	}

	public float get(final int i) {
		if (i < 0 || i >= this.size()) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return this.data[this.head + i];
	}

	public float peekFirst() {
		if (this.head > this.tail) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return this.data[this.head];
	}

	public float peekLast() {
		if (this.head > this.tail) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return this.data[this.tail];
	}

	public float pollFirst() {
		if (this.head < this.tail) {
			final float value = this.data[this.head];
			this.data[this.head++] = 0.0f;
			return value;
		}
		// When the last element is removed, the indices return to 0 and -1, so later appends start
		// at the front of the array.
		if (this.head == this.tail) {
			final float n = this.data[this.head];
			this.head = 0;
			this.tail = -1;
			return n;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	public float pollLast() {
		if (this.head < this.tail) {
			final float value = this.data[this.tail];
			this.data[this.tail--] = 0.0f;
			return value;
		}
		if (this.head == this.tail) {
			final float n = this.data[this.tail];
			this.head = 0;
			this.tail = -1;
			return n;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	public final float min() {
		// An empty deque gives 0. NaN elements fail every comparison, so they never become the
		// result.
		if (this.size() == 0) {
			return 0.0f;
		}
		float min = Float.MAX_VALUE;
		for (int i = this.head; i <= this.tail; ++i) {
			final float n = this.data[i];
			if (n < min) {
				min = n;
			}
		}
		return min;
	}

	public final float max() {
		if (this.size() == 0) {
			return 0.0f;
		}
		// -Float.MAX_VALUE is the most negative finite float, whereas Float.MIN_VALUE is the
		// smallest positive one.
		float max = -Float.MAX_VALUE;
		for (int i = this.head; i <= this.tail; ++i) {
			final float n = this.data[i];
			if (n > max) {
				max = n;
			}
		}
		return max;
	}

	public final float[] toArray() {
		final float[] array = new float[this.size()];
		System.arraycopy(this.data, this.head, array, 0, array.length);
		return array;
	}

	public FloatArrayDeque copy() {
		try {
			final FloatArrayDeque floatArrayDeque = (FloatArrayDeque) this.clone();
			// clone copies only the fields, so the array is cloned too, which keeps the copy
			// independent of this deque.
			floatArrayDeque.data = this.data.clone();
			return floatArrayDeque;
		}
		catch (CloneNotSupportedException ex) {
			DebugLog.error(FloatArrayDeque.TAG, ex);
			return this;
		}
	}
}
