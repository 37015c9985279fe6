package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class LinearGradientElement extends GradientElement
{
	private static final String logPrefix = decodeString(prepareChars(""));
	public Length	fillPaint	= null;
	public Length	strokePaint	= null;
	public Length	clipPaint	= null;
	public Length	maskPaint	= null;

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
				fillPaint = length;
				return;
			case 13:
				strokePaint = length;
				return;
			case 14:
				clipPaint = length;
				return;
			case 15:
				maskPaint = length;
				return;
		}
		DebugLog.log(logPrefix + attr.name());
	}

	@Override
	public void reset() {
		super.reset();
		if (fillPaint != null) {
			fillPaint.release();
			fillPaint = null;
		}
		if (strokePaint != null) {
			strokePaint.release();
			strokePaint = null;
		}
		if (clipPaint != null) {
			clipPaint.release();
			clipPaint = null;
		}
		if (maskPaint != null) {
			maskPaint.release();
			maskPaint = null;
		}
	}
}
