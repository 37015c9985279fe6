/*
 * Wraps an int mode; of(0) returns the shared ZERO constant, other values get new instances, and
 * release does nothing.
 */
package fr.pcsoft.wdjava.ui.svg;

final class ModeValue implements ValueConstants
{
	int value = 0;

	private ModeValue(int value) {
		this.value = value;
	}

	ModeValue(int value, SwitchMap ignored) {
		this(value);
	}

	public static final ModeValue of(int value) {
		if (value == 0) {
			return ValueConstants.ZERO;
		}
		return new ModeValue(value);
	}

	@Override
	public void release() {
	}

	final int getValue() {
		return value;
	}
}
