package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class RadialGradientElement extends GradientElement
{
	private static final String[] messages = {
	    decodeString(prepareChars("")),
	    decodeString(prepareChars(""))
	};
	public Length	startPaint	= null;
	public Length	endPaint	= null;
	public Length	midPaint	= null;
	public Length	dashPaint	= null;
	public Length	modePaint	= null;

	// XOR-decodes the characters in place with a five-byte key
	private static String decodeString(char[] characters) {
		int i = 0;
		for (int length = characters.length; length > i; i++) {
			char ch = characters[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 102;
					break;
			}
			characters[i] = (char) (ch ^ key);
		}
		return new String(characters).intern();
	}

	private static char[] prepareChars(String text) {
		char[] array = text.toCharArray();
		if (array.length == 1) {
			array[0] ^= 0x66;
		}
		return array;
	}

	@Override
	public void setProperty(Attribute attr, Length length) throws ParseException {
		try {
			switch (SwitchMap.attributeCases[attr.ordinal()]) {
				case 9:
					startPaint = length;
					return;
				case 10:
					endPaint = length;
					return;
				case 11:
					try {
						if (length.getValue() < 0.0f) {
							throw new ParseException(messages[0]);
						}
						midPaint = length;
						return;
					} catch (ParseException ex) {
						throw ex;
					}
				case 19:
					dashPaint = length;
					return;
				case 20:
					modePaint = length;
					return;
			}
		} catch (ParseException ex) {
			throw ex;
		}
		DebugLog.log(messages[1] + attr.name());
	}

	@Override
	public void reset() {
		super.reset();
		if (startPaint != null) {
			startPaint.release();
			startPaint = null;
		}
		if (endPaint != null) {
			endPaint.release();
			endPaint = null;
		}
		if (midPaint != null) {
			midPaint.release();
			midPaint = null;
		}
		if (dashPaint != null) {
			dashPaint.release();
			dashPaint = null;
		}
		if (modePaint != null) {
			modePaint.release();
			modePaint = null;
		}
	}
}
