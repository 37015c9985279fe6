/*
 * Holds four Length coordinates, x1, y1, x2 and y2, on top of GradientElement. setProperty assigns
 * case numbers 12 to 15 from SwitchMap.attributeCases to those fields, replacing any earlier
 * value, and logs other attributes. reset calls the parent reset and then releases each coordinate
 * that was set.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class LinearGradientElement extends GradientElement
{
	private static final String logPrefix = decodeString(prepareChars(""));
	public Length	x1	= null;
	public Length	y1	= null;
	public Length	x2	= null;
	public Length	y2	= null;

	// XOR-decodes the characters in place with a five-byte key
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char value = chars[i];
			int code;
			switch (i % 5) {
				case 0:
					code = 73;
					break;
				case 1:
					code = 1;
					break;
				case 2:
					code = 61;
					break;
				case 3:
					code = 10;
					break;
				default:
					code = 13;
					break;
			}
			chars[i] = (char) (value ^ code);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String input) {
		char[] array = input.toCharArray();
		if (array.length == 1) {
			array[0] ^= 0x0D;
		}
		return array;
	}

	@Override
	public void setProperty(Attribute attr, Length length) throws ParseException {
		switch (SwitchMap.attributeCases[attr.ordinal()]) {
			case 12:
				x1 = length;
				return;
			case 13:
				y1 = length;
				return;
			case 14:
				x2 = length;
				return;
			case 15:
				y2 = length;
				return;
		}
		// Unmatched attributes are logged with logPrefix and the attribute name, not thrown, so
		// parsing continues.
		DebugLog.log(logPrefix + attr.name());
	}

	@Override
	public void reset() {
		super.reset();
		// Each field is released before being nulled, and unset fields are skipped, so nothing is
		// released twice across repeated resets.
		if (x1 != null) {
			x1.release();
			x1 = null;
		}
		if (y1 != null) {
			y1.release();
			y1 = null;
		}
		if (x2 != null) {
			x2.release();
			x2 = null;
		}
		if (y2 != null) {
			y2.release();
			y2 = null;
		}
	}
}
