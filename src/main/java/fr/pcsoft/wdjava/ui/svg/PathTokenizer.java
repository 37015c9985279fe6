/*
 * Scans a trimmed string with one cursor, position, checked against length. Each read method moves
 * past what it recognises; on failure it restores the cursor and returns a sentinel: null,
 * Float.NaN, Integer.MIN_VALUE or -1. setText must come before any read and rewinds to the start.
 * clear drops the text, so hasText turns false and atEnd true.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.util.StringUtils;

final class PathTokenizer
{
	private int		length	= 0;
	protected int	position	= 0;
	private String	text;

	public PathTokenizer(String input) {
		setText(input);
	}

	/**
	 * Reads a run of non-whitespace characters up to but not including the delimiter. For "abc,d"
	 * with ',' it returns "abc" and leaves the cursor on the comma. It returns null at the end, on
	 * whitespace or on the delimiter itself.
	 */
	public final String readUntil(char delimiter) {
		String result = null;
		if (!atEnd()) {
			char leading = text.charAt(position);
			if (!StringUtils.isWhitespace(leading) && leading != delimiter) {
				int start = position;
				int next = advance();
				while (next != -1 && next != delimiter && !StringUtils.isWhitespace(next)) {
					next = advance();
				}
				result = text.substring(start, position);
			}
		}
		return result;
	}

	public final boolean atLetter() {
		return !atEnd() && isLetter(text.charAt(position));
	}

	public final boolean isLetter(int ch) {
		return ch >= 97 && ch <= 122 || ch >= 65 && ch <= 90;
	}

	public final boolean consume(String expected) {
		int expectedLength = expected.length();
		if (position <= text.length() - expectedLength
		    && text.substring(position, position + expectedLength).equals(expected)) {
			position += expectedLength;
			return true;
		}
		return false;
	}

	public final void skipSpaces() {
		while (!atEnd() && StringUtils.isWhitespace(text.charAt(position))) {
			position++;
		}
	}

	public final void setText(String input) {
		text = input.trim();
		length = text.length();
		position = 0;
	}

	public final boolean consumeChar(char expected) {
		if (!atEnd() && text.charAt(position) == expected) {
			position++;
			return true;
		}
		return false;
	}

	public final void clear() {
		text = null;
		length = 0;
		position = 0;
	}

	public final String peekWord() {
		int start = position;
		while (!atEnd() && !StringUtils.isWhitespace(text.charAt(position))) {
			position++;
		}
		String word = text.substring(start, position);
		position = start;
		return word;
	}

	public final boolean hasText() {
		return text != null;
	}

	/**
	 * Accepts a single (39) or double (34) quote and returns the text up to the next identical
	 * quote. An unterminated quote restores the cursor and yields null.
	 */
	public String readQuoted() {
		String result = null;
		if (!atEnd()) {
			int start = position;
			int quote = text.charAt(position);
			if (quote == 39 || quote == 34) {
				int current = advance();
				while (current != -1 && current != quote) {
					current = advance();
				}
				if (current == -1) {
					position = start;
				} else {
					position++;
					result = text.substring(start + 1, position - 1);
				}
			}
		}
		return result;
	}

	protected int advance() {
		if (!atEnd()) {
			position++;
			if (!atEnd()) {
				return text.charAt(position);
			}
		}
		return -1;
	}

	/**
	 * end only moves past a digit or a dot, so an unmatched suffix stays unread. "-2.5e3x" yields
	 * -2500 with the cursor on x, and "1e" yields 1 with the cursor on e. A lone sign leaves end
	 * at start, so the result is NaN and the cursor does not move.
	 */
	public final float readFloat() {
		if (atEnd()) {
			return Float.NaN;
		}
		int start = position;
		int end = position;
		int current = text.charAt(position);
		if (current == 45 || current == 43) {
			current = advance();
		}
		if (Character.isDigit(current)) {
			end = position + 1;
			current = advance();
			while (Character.isDigit(current)) {
				end = position + 1;
				current = advance();
			}
		}
		if (current == 46) {
			end = position + 1;
			current = advance();
			while (Character.isDigit(current)) {
				end = position + 1;
				current = advance();
			}
		}
		if (current == 101 || current == 69) {
			current = advance();
			if (current == 45 || current == 43) {
				current = advance();
			}
			if (Character.isDigit(current)) {
				end = position + 1;
				current = advance();
				while (Character.isDigit(current)) {
					end = position + 1;
					current = advance();
				}
			}
		}
		position = start;
		if (end == position) {
			return Float.NaN;
		}
		String numberText = text.substring(position, end);
		position = end;
		return (float) CoreUtils.parseDouble(numberText);
	}

	/**
	 * Returns the character code 48 or 49, not 0 or 1, and -1 when the cursor is not on either
	 * digit.
	 */
	public final int readBit() {
		int result = -1;
		if (!atEnd()) {
			char bit = text.charAt(position);
			if (bit == 48 || bit == 49) {
				result = bit;
				position++;
			}
		}
		return result;
	}

	/**
	 * If no number follows, the cursor returns to before the skipped spaces and comma.
	 */
	public final float readFloatAfterComma() {
		int start = position;
		skipComma();
		float value = readFloat();
		if (Float.isNaN(value)) {
			position = start;
			value = Float.NaN;
		}
		return value;
	}

	public final Length readLength() {
		float value = readFloat();
		if (Float.isNaN(value)) {
			return null;
		}
		LengthUnit unit = readUnit();
		return unit != null ? new Length(value, unit) : new Length(value);
	}

	/**
	 * '%' is taken directly; otherwise the next two characters are looked up by name and consumed
	 * only when LengthUnit recognises them.
	 */
	public final LengthUnit readUnit() {
		LengthUnit unit = null;
		if (!atEnd()) {
			if (text.charAt(position) == '%') {
				position++;
				unit = LengthUnit.percent;
			} else if (position + 2 <= length) {
				unit = LengthUnit.getUnitFromName(text.substring(position, position + 2));
				if (unit != null) {
					position += 2;
				}
			}
		}
		return unit;
	}

	/**
	 * Reads letters, optional whitespace, then a '(' that is consumed. "rotate (45" returns
	 * "rotate" with the cursor on 4. With no letters before '(' the result is an empty string.
	 */
	public final String readFunctionName() {
		if (atEnd()) {
			return null;
		}
		int start = position;
		int current = text.charAt(position);
		while (isLetter(current)) {
			current = advance();
		}
		int end = position;
		while (StringUtils.isWhitespace(current)) {
			current = advance();
		}
		if (current == 40) {
			position++;
			return text.substring(start, end);
		}
		position = start;
		return null;
	}

	public String remainder() {
		if (atEnd()) {
			return null;
		}
		int start = position;
		position = length;
		return text.substring(start);
	}

	/**
	 * Uses the same sign and digit scan as readFloat, without fraction or exponent, so "3.5"
	 * yields 3 and leaves the cursor on the dot.
	 */
	public final int readInt() {
		if (atEnd()) {
			return Integer.MIN_VALUE;
		}
		int start = position;
		int end = position;
		int current = text.charAt(position);
		if (current == 45 || current == 43) {
			current = advance();
		}
		if (Character.isDigit(current)) {
			end = position + 1;
			current = advance();
			while (Character.isDigit(current)) {
				end = position + 1;
				current = advance();
			}
		}
		position = start;
		if (end == position) {
			return Integer.MIN_VALUE;
		}
		position = end;
		return CoreUtils.parseInt(text.substring(start, end));
	}

	public final int nextChar() {
		return atEnd() ? -1 : text.charAt(position++);
	}

	public final boolean atEnd() {
		return position >= length;
	}

	/**
	 * Spaces are skipped even when no comma follows; the return value tells whether a comma was
	 * consumed.
	 */
	public final boolean skipComma() {
		skipSpaces();
		if (consumeChar(',')) {
			skipSpaces();
			return true;
		}
		return false;
	}
}
