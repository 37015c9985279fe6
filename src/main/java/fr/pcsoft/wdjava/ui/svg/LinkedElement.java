/*
 * Stores an href, a transform matrix and the x, y, width and height lengths. setProperty maps case
 * numbers 1, 2, 5 and 6 from SwitchMap.attributeCases onto x, y, width and height, and throws
 * ParseException when width or height is negative. setAttribute accepts only href. Both setters
 * log and ignore other attributes, and reset clears the matrix and href and releases every stored
 * Length.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class LinkedElement extends BaseElement implements Transformable
{
	private static final String[] messages = {
	    decodeXor(toChars("")),
	    decodeXor(toChars("")),
	    decodeXor(toChars(""))
	};
	/**
	 * Kept by reference exactly as given to setTransform; null until set and again after reset.
	 */
	private Matrix				transform	= null;
	private String				href		= null;
	Length						x;
	Length y;
	Length						width;
	Length						height;

	// XOR-decodes the characters in place with a five-byte key
	private static String decodeXor(char[] characters) {
		int i = 0;
		for (int length = characters.length; length > i; i++) {
			char ch = characters[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 59;
					break;
			}
			characters[i] = (char) (ch ^ key);
		}
		return new String(characters).intern();
	}

	private static char[] toChars(String text) {
		char[] array = text.toCharArray();
		if (array.length == 1) {
			array[0] ^= 0x3B;
		}
		return array;
	}

	@Override
	public void setTransform(Matrix m) {
		transform = m;
	}

	@Override
	public void setProperty(Attribute attr, Length length) throws ParseException {
		try {
			switch (SwitchMap.attributeCases[attr.ordinal()]) {
				case 1:
					x = length;
					return;
				case 2:
					y = length;
					return;
				// A width of exactly zero passes; only a value below zero raises messages[0].
				case 5:
					width = length;
					try {
						if (length.getValue() < 0.0f) {
							throw new ParseException(messages[0]);
						}
						return;
					} catch (ParseException ex) {
						throw ex;
					}
				// Same check as for width, but reported with messages[2].
				case 6:
					try {
						height = length;
						if (length.getValue() < 0.0f) {
							throw new ParseException(messages[2]);
						}
						return;
					} catch (ParseException ex2) {
						throw ex2;
					}
			}
			// Unmatched case numbers end here: the attribute name is logged after messages[1] and
			// the call returns normally.
			DebugLog.log(messages[1] + attr.name());
			return;
		} catch (ParseException ex4) {
			throw ex4;
		}
	}

	@Override
	public void setAttribute(Attribute attr, String value) throws ParseException {
		if (attr == Attribute.href) {
			href = value;
			return;
		}
		DebugLog.log(messages[1] + attr.name());
	}

	@Override
	public void reset() {
		super.reset();
		transform = null;
		href = null;
		if (x != null) {
			x.release();
			x = null;
		}
		if (y != null) {
			y.release();
			y = null;
		}
		if (width != null) {
			width.release();
			width = null;
		}
		if (height != null) {
			height.release();
			height = null;
		}
	}

	@Override
	public Matrix getTransform() {
		return transform;
	}

	/**
	 * Null unless setAttribute received href since the last reset.
	 */
	public final String getHref() {
		return href;
	}
}
