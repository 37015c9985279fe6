/*
 * Collects paint-related Length values into four lists and limits children to PaintHolder
 * implementers. setProperty picks a route from a case number, looked up in
 * SwitchMap.attributeCases by the attribute's ordinal, and appends the value to fills, strokes,
 * clips or filters; attributes with no route are logged. reset runs BaseElement's reset first,
 * then releases and drops every collected Length.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.util.LinkedList;
import java.util.List;

abstract class ChildrenNode extends BaseElement
{
	private static final String[] messages = {
	    decodeXor(toChars("")),
	    decodeXor(toChars(""))
	};
	/**
	 * Each list is null until its first value arrives and null again after reset, so readers must
	 * check for null; repeated values for the same attribute accumulate in arrival order.
	 */
	public List<Length>	fills;
	public List<Length>	strokes;
	public List<Length>	filters;
	public List<Length>	clips;

	// XOR-decodes the characters in place with a five-byte key
	private static String decodeXor(char[] characters) {
		int i = 0;
		for (int length = characters.length; length > i; i++) {
			char ch = characters[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 94;
					break;
			}
			characters[i] = (char) (ch ^ key);
		}
		return new String(characters).intern();
	}

	private static char[] toChars(String text) {
		char[] array = text.toCharArray();
		if (array.length == 1) {
			array[0] ^= 0x5E;
		}
		return array;
	}

	@Override
	public void setProperty(Attribute attr, Length length) throws ParseException {
		switch (SwitchMap.attributeCases[attr.ordinal()]) {
			case 1:
				if (fills == null) {
					fills = new LinkedList<>();
				}
				fills.add(length);
				return;
			case 2:
				if (strokes == null) {
					strokes = new LinkedList<>();
				}
				strokes.add(length);
				return;
			case 3:
				if (clips == null) {
					clips = new LinkedList<>();
				}
				clips.add(length);
				return;
			case 4:
				if (filters == null) {
					filters = new LinkedList<>();
				}
				filters.add(length);
				return;
		}
		// Reached only when the case number matches none of the four routes; the attribute is
		// logged and ignored rather than rejected.
		DebugLog.log(messages[1] + attr.name());
	}

	@Override
	public void attach(Child child) throws ParseException {
		try {
			// Only PaintHolder children are passed on to BaseElement.attach; any other child fails
			// with a ParseException built from messages[0].
			if (child instanceof PaintHolder) {
				super.attach(child);
				return;
			}
		} catch (ParseException ex) {
			throw ex;
		}
		throw new ParseException(messages[0]);
	}

	@Override
	public void reset() {
		super.reset();
		if (fills != null) {
			for (Length length : fills) {
				length.release();
			}
			fills.clear();
			fills = null;
		}
		if (strokes != null) {
			for (Length length : strokes) {
				length.release();
			}
			strokes.clear();
			strokes = null;
		}
		if (clips != null) {
			for (Length length : clips) {
				length.release();
			}
			clips.clear();
			clips = null;
		}
		if (filters != null) {
			for (Length length : filters) {
				length.release();
			}
			filters.clear();
			filters = null;
		}
	}
}
