/*
 * Holds a single float offset and keeps no children. setProperty stores the offset when the
 * attribute is Attribute.offset and logs anything else. attach discards every child silently, and
 * getChildren always reports the shared immutable empty list.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.util.Collections;
import java.util.List;

final class StopNode extends BaseElement
{
	private static final String	messages	= decodeXor(toChars(""));
	public float				offset		= 0.0f;

	// XOR-decodes the characters in place with a five-byte key
	private static String decodeXor(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char value = chars[i];
			int keyCharCode;
			switch (i % 5) {
				case 0:
					keyCharCode = 33;
					break;
				case 1:
					keyCharCode = 31;
					break;
				case 2:
					keyCharCode = 119;
					break;
				case 3:
					keyCharCode = 12;
					break;
				default:
					keyCharCode = 26;
					break;
			}
			chars[i] = (char) (value ^ keyCharCode);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String input) {
		char[] array = input.toCharArray();
		if (array.length == 1) {
			array[0] ^= 0x1A;
		}
		return array;
	}

	@Override
	public void setProperty(Attribute attr, float value) throws ParseException {
		if (attr == Attribute.offset) {
			offset = value;
			return;
		}
		// Other attributes are only logged, with the messages prefix followed by the attribute
		// name.
		DebugLog.log(messages + attr.name());
	}

	@Override
	public void attach(Child child) throws ParseException {
	}

	@Override
	public List<Child> getChildren() {
		// Collections.EMPTY_LIST is immutable, so callers cannot add to it, which matches attach
		// storing nothing.
		return Collections.EMPTY_LIST;
	}
}
