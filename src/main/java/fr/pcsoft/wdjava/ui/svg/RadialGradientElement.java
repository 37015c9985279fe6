/*
 * Holds the Length values cx, cy, r, fx and fy on top of GradientElement. setProperty maps case
 * numbers 9, 10, 11, 19 and 20 from SwitchMap.attributeCases onto those fields, rejects a negative
 * r with a ParseException, and logs unmatched attributes. reset calls the parent reset and then
 * releases each stored Length.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class RadialGradientElement extends GradientElement
{
	private static final String[] messages = {
	    decodeString(prepareChars("")),
	    decodeString(prepareChars(""))
	};
	public Length	cx	= null;
	public Length	cy	= null;
	public Length	r	= null;
	public Length	fx	= null;
	public Length	fy	= null;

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
					cx = length;
					return;
				case 10:
					cy = length;
					return;
				case 11:
					try {
						// The check runs before assignment, so a rejected negative length leaves r
						// at its previous value; zero is accepted.
						if (length.getValue() < 0.0f) {
							throw new ParseException(messages[0]);
						}
						r = length;
						return;
					} catch (ParseException ex) {
						throw ex;
					}
				case 19:
					fx = length;
					return;
				case 20:
					fy = length;
					return;
			}
		} catch (ParseException ex) {
			throw ex;
		}
		// Reached only when no case matched, since every matched case returns or throws first.
		DebugLog.log(messages[1] + attr.name());
	}

	@Override
	public void reset() {
		super.reset();
		// Each set field is released and then nulled, so a later reset finds nothing left to
		// release.
		if (cx != null) {
			cx.release();
			cx = null;
		}
		if (cy != null) {
			cy.release();
			cy = null;
		}
		if (r != null) {
			r.release();
			r = null;
		}
		if (fx != null) {
			fx.release();
			fx = null;
		}
		if (fy != null) {
			fy.release();
			fy = null;
		}
	}
}
