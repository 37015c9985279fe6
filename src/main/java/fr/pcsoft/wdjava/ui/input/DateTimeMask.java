/*
 * Drives a masked date/time entry field: setText turns a mask pattern into a list of input slots
 * and a template for a MaskEditor, and render runs on each edit to check the typed character
 * against the slot under the caret and move the selection on. After each accepted edit, the editor
 * text is parsed back into a WDDate and/or WDHeure, and the owning control receives a compact
 * value string built by buildDisplayString. setValue goes the other way: it parses a stored value
 * in the layout chosen by setFormatKind, pushes it to the control and rebuilds both the display
 * text and the editor text in getDisplayText. The slot list, the first/last slot offsets, the
 * selection and the parsed values are shared by all of these paths. So setFormatKind must run
 * before setText, and setText before any render or parse call. After invalidate the instance holds
 * nulls and is not usable again.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.Control;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * TextRenderer implementation used by a Control. The callbacks render, setText, invalidate and the
 * selection getters are how the control drives editing.
 */
public class DateTimeMask implements TextRenderer {
	// Value format codes
	public static final int FORMAT_NONE = 0;
	/**
	 * Layouts of the stored value string. codeForToken maps a format name to one of these, and
	 * setValue and buildDisplayString switch on it to read or write digits at fixed positions.
	 */
	public static final int FORMAT_YYYYMMDD = 1;
	public static final int FORMAT_YYMMDD = 2;
	public static final int FORMAT_YYYY_MM_DD = 3;
	public static final int FORMAT_DDMMYYYY = 4;
	public static final int FORMAT_DDMMYY = 5;
	public static final int FORMAT_MMDDYYYY = 6;
	public static final int FORMAT_MMDDYY = 7;
	public static final int FORMAT_YYYYMMDDHHMMSS = 8;
	public static final int FORMAT_HHMM = 9;
	public static final int FORMAT_HHMMSS = 10;
	public static final int FORMAT_HHMMSSCC = 11;
	public static final int FORMAT_HH_MM_SS = 12;
	public static final int FORMAT_DD_MM_YYYY = 13;
	public static final int FORMAT_YYYYMMDDHHMMSS_MILLIS = 14;

	// Slot kinds produced while parsing the mask
	private static final int SLOT_YEAR4 = 0;
	private static final int SLOT_YEAR2 = 1;
	/**
	 * Name kinds (month/day name or abbreviation) fall into appendSlot's default branch, so they
	 * get no slot entries and no template characters and are never editable.
	 */
	private static final int SLOT_MONTH_NAME = 2;
	private static final int SLOT_MONTH_ABBR = 3;
	private static final int SLOT_MONTH2 = 4;
	private static final int SLOT_MONTH1 = 5;
	private static final int SLOT_DAY_NAME = 6;
	private static final int SLOT_DAY_ABBR = 7;
	private static final int SLOT_DAY2 = 8;
	private static final int SLOT_DAY1 = 9;
	/**
	 * Time kinds must stay in ascending order from hour to millisecond. appendSlot keeps the
	 * highest one seen, and buildDisplayString compares it with SLOT_MINUTE, SLOT_SECOND and so on
	 * to decide which fields the mask really contains.
	 */
	private static final int SLOT_HOUR2 = 10;
	private static final int SLOT_HOUR1 = 11;
	private static final int SLOT_MINUTE = 12;
	private static final int SLOT_SECOND = 13;
	private static final int SLOT_CENTISECOND = 14;
	private static final int SLOT_RESERVED = 15;
	private static final int SLOT_AM_PM = 16;
	private static final int SLOT_MILLISECOND = 17;

	/**
	 * Placeholder for an unfilled position. The day and month validators compare the field's first
	 * character with it, and parseDate/parseTime treat '_' in a segment as missing input.
	 */
	public static final char SEPARATOR_CHAR = '_';
	private static final int BASE_YEAR = 1900;
	private static final int MAX_YEAR = 2089;

	/**
	 * Special mask names that setText compares the incoming mask against, to substitute the
	 * project's date or time masks or to switch to the custom formatter.
	 */
	public static final String MASK_NONE = decodeChars(encodeChars(""));
	public static final String MASK_TIME = decodeChars(encodeChars(""));
	public static final String MASK_DATE = decodeChars(encodeChars(""));
	public static final String MASK_DATETIME = decodeChars(encodeChars(""));
	/**
	 * Token table addressed by fixed index throughout the class: format names for
	 * codeForToken/tokenForCode, pattern sequences matched in buildSlots and getDisplayText,
	 * marker strings and digit bounds. Reordering entries changes behaviour everywhere.
	 */
	private static final String[] MASK_TOKENS = new String[]{
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
	};

	// Variables d'instance
	private String maskText = "";
	/**
	 * Editor template built by buildSlots, with one position per slot entry, trimmed to the span
	 * from the first input field to the end of the last one.
	 */
	private StringBuffer buffer = new StringBuffer("");
	/**
	 * Fixed at construction. When false, only time values are parsed and shown.
	 */
	private boolean dateEnabled = true;
	/**
	 * Set only by setFormatKind, and true just for the two combined date-and-time formats.
	 * buildSlots reads it, so it must be set before setText.
	 */
	private boolean timeEnabled = false;
	private final int initialKind = FORMAT_NONE;
	/**
	 * One entry per template position. A field's Cursor is repeated once per character it covers,
	 * and literal characters hold null. Cursor positions stay in untrimmed coordinates, which is
	 * why other methods subtract firstSlotPos.
	 */
	private ArrayList slots = new ArrayList();
	/**
	 * Start of the first input field and end (exclusive) of the last one, in both the slot list
	 * and the template. They stay -1 until appendSlot sees a field, and buildSlots uses them to
	 * trim leading and trailing literals.
	 */
	private int firstSlotPos = -1;
	private int firstBufferPos = -1;
	private int lastSlotPos = -1;
	private int lastBufferPos = -1;
	/**
	 * Selection the control should apply after render. Validators set it to the next character or
	 * to the whole next field.
	 */
	private int selectionStart = 0;
	private int selectionEnd = 0;
	private WDDate dateValue = null;
	private WDHeure timeValue = null;
	/**
	 * Layout of the stored value. The constructor picks a default that setFormatKind may replace.
	 */
	private int formatKind = FORMAT_YYYYMMDD;
	/**
	 * Recomputed at the end of every setText from hasAmPmMarker. It enables A/P input and the
	 * 12-hour conversions in parsing.
	 */
	private boolean twelveHourClock = false;
	/**
	 * Result of the two regex checks in setText. When false, buildSlots turns month-name sequences
	 * into two-digit numeric slots, and getDisplayText writes month digits into the editor text
	 * for them.
	 */
	private boolean hasSeconds = false;
	/**
	 * Highest date and time slot kinds seen by appendSlot for the current mask. Only lastKindB is
	 * read, by buildDisplayString.
	 */
	private int lastKindA = -1;
	private int lastKindB = -1;
	/**
	 * When non-null, display text comes from this formatter instead of the mask, and
	 * buildDisplayString disables cacheFlag.
	 */
	private RelativeDateFormatter customFormat = null;
	/**
	 * Set when the mask resolved to the project's date or time mask. Nothing in this class resets
	 * it.
	 */
	private boolean formatChanged = false;
	private Control owner = null;
	/**
	 * Holds the text being edited. render writes into it, and getDisplayText overwrites it with
	 * the numeric form of the current value.
	 */
	private MaskEditor editor = null;

	/**
	 * Chooses date or time mode once; timeEnabled is left false until setFormatKind is called.
	 */
	public DateTimeMask(Control control, boolean dateMode) {
		dateEnabled = dateMode;
		owner = control;

		// Default layouts: eight-digit date in date mode, six-digit time otherwise.
		if (dateEnabled) {
			formatKind = FORMAT_YYYYMMDD;
		} else {
			formatKind = FORMAT_HHMMSS;
		}

		editor = new MaskEditor();
	}

	// XOR-decodes an obfuscated string constant
	private static String decodeChars(char[] chars) {
		// Transforms the array in place, XOR-ing each character with one of five key values picked
		// by its index modulo 5, then returns the interned string so equal results share one
		// instance.
		int limit = chars.length;

		for (int index = 0; limit > index; ++index) {
			char current = chars[index];
			int keyByte;
			switch (index % 5) {
			case 0:
				keyByte = 0x16;
				break;
			case 1:
				keyByte = 0x6b;
				break;
			case 2:
				keyByte = 0x5e;
				break;
			case 3:
				keyByte = 0x1e;
				break;
			default:
				keyByte = 0x6a;
			}

			chars[index] = (char) (keyByte ^ current);
		}

		return new String(chars).intern();
	}

	/**
	 * Returns the string's characters, XOR-ing the character only when there is exactly one; other
	 * lengths come back unchanged.
	 */
	private static char[] encodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6a;
		}

		return chars;
	}

	/**
	 * Upper-cases the name, then checks it against pairs of accepted tokens per layout. An empty
	 * name gives FORMAT_NONE.
	 */
	public static int codeForToken(String text) {
		int kind = FORMAT_YYYYMMDD;
		String normalized = text.toUpperCase();

		if (normalized.equals("")) {
			kind = FORMAT_NONE;
		} else if (!normalized.equals(MASK_TOKENS[50]) && !normalized.equals(MASK_TOKENS[63])) {
			if (!normalized.equals(MASK_TOKENS[49]) && !normalized.equals(MASK_TOKENS[64])) {
				if (!normalized.equals(MASK_TOKENS[56]) && !normalized.equals(MASK_TOKENS[60])) {
					if (!normalized.equals(MASK_TOKENS[53]) && !normalized.equals(MASK_TOKENS[58])) {
						if (!normalized.equals(MASK_TOKENS[45]) && !normalized.equals(MASK_TOKENS[67])) {
							if (!normalized.equals(MASK_TOKENS[51]) && !normalized.equals(MASK_TOKENS[52])) {
								if (!normalized.equals(MASK_TOKENS[66]) && !normalized.equals(MASK_TOKENS[65])) {
									if (!normalized.equals(MASK_TOKENS[48]) && !normalized.equals(MASK_TOKENS[62])) {
										if (!normalized.equals(MASK_TOKENS[61]) && !normalized.equals(MASK_TOKENS[57])) {
											if (!normalized.equals(MASK_TOKENS[68]) && !normalized.equals(MASK_TOKENS[54])) {
												if (normalized.equals(MASK_TOKENS[47])) {
													kind = FORMAT_HHMM;
												} else if (normalized.equals(MASK_TOKENS[59])) {
													kind = FORMAT_HHMMSS;
												} else if (normalized.equals(MASK_TOKENS[46])) {
													kind = FORMAT_HHMMSSCC;
												} else if (normalized.equals(MASK_TOKENS[44])) {
													kind = FORMAT_HH_MM_SS;
												} else {
													// Unrecognised names are logged and keep the initial
													// FORMAT_YYYYMMDD.
													DebugLog.error(MASK_TOKENS[55]);
												}
											} else {
												kind = FORMAT_YYYYMMDDHHMMSS_MILLIS;
											}
										} else {
											kind = FORMAT_YYYYMMDDHHMMSS;
										}
									} else {
										kind = FORMAT_MMDDYY;
									}
								} else {
									kind = FORMAT_MMDDYYYY;
								}
							} else {
								kind = FORMAT_DDMMYY;
							}
						} else {
							kind = FORMAT_DD_MM_YYYY;
						}
					} else {
						kind = FORMAT_DDMMYYYY;
					}
				} else {
					kind = FORMAT_YYYY_MM_DD;
				}
			} else {
				kind = FORMAT_YYMMDD;
			}
		} else {
			kind = FORMAT_YYYYMMDD;
		}

		return kind;
	}

	/**
	 * Returns the text that should replace the slot at pos for one typed character, or an empty
	 * string to reject it. pos indexes the trimmed slot list, and an out-of-range pos yields an
	 * empty string.
	 */
	private String formatCharAt(char rawChar, int pos) {
		String formatted = "";
		if (pos >= 0 && pos < slots.size()) {
			Cursor cursor = (Cursor) slots.get(pos);
			// Separator keys do not edit. They move the selection to the next field and return the
			// marker that render recognises as "caret move only".
			if (rawChar == '/' || rawChar == ' ' || rawChar == ':') {
				advanceCursor(pos, cursor);
				formatted = MASK_TOKENS[70];
			} else if (Character.isDigit(rawChar) || twelveHourClock && (Character.toUpperCase(rawChar) == 'P' || Character.toUpperCase(rawChar) == 'A')) {
				// A null entry is a literal character of the mask, which never accepts input.
				if (cursor == null) {
					return "";
				}

				// Character index inside the field. With firstSlotPos 2 and a year cursor at
				// untrimmed position 2, typing at trimmed pos 1 gives 2+1-2 = 1, the year's second
				// digit.
				int offset = firstSlotPos + pos - cursor.getPosition();
				switch (cursor.getKind()) {
				case SLOT_YEAR4:
					formatted = formatYearSlot(rawChar, cursor, pos, offset);
					break;
				case SLOT_YEAR2:
					formatted = formatShortYearSlot(rawChar, cursor, pos, offset);
					break;
				case SLOT_MONTH2:
				case SLOT_MONTH1:
					formatted = formatMonthSlot(rawChar, cursor, pos, offset);
					break;
				case SLOT_DAY2:
				case SLOT_DAY1:
					formatted = formatDaySlot(rawChar, cursor, pos, offset);
					break;
				case SLOT_HOUR2:
				case SLOT_HOUR1:
					formatted = formatHourSlot(rawChar, cursor, pos, offset);
					break;
				case SLOT_MINUTE:
				case SLOT_SECOND:
					formatted = formatSecondSlot(rawChar, cursor, pos, offset);
					break;
				case SLOT_CENTISECOND:
					formatted = formatCentisecondSlot(rawChar, cursor, pos, offset);
					break;
				case SLOT_AM_PM:
					formatted = formatAmPmSlot(rawChar, cursor, pos, offset);
					break;
				case SLOT_MILLISECOND:
					formatted = formatDigitSlot(rawChar, cursor, pos, offset);
					break;
				default:
					formatted = "";
				}
			} else {
				formatted = "";
			}
		}

		return formatted;
	}

	/**
	 * Maps a layout code back to its format name. FORMAT_YYYYMMDD and unknown codes fall to the
	 * default, which is the first name codeForToken accepts for that layout.
	 */
	public static String tokenForCode(int kind) {
		String token = "";

		switch (kind) {
		case FORMAT_NONE:
			token = "";
			break;
		case FORMAT_YYMMDD:
			token = MASK_TOKENS[49];
			break;
		case FORMAT_YYYY_MM_DD:
			token = MASK_TOKENS[56];
			break;
		case FORMAT_DDMMYYYY:
			token = MASK_TOKENS[53];
			break;
		case FORMAT_DDMMYY:
			token = MASK_TOKENS[51];
			break;
		case FORMAT_MMDDYYYY:
			token = MASK_TOKENS[66];
			break;
		case FORMAT_MMDDYY:
			token = MASK_TOKENS[48];
			break;
		case FORMAT_YYYYMMDDHHMMSS:
			token = MASK_TOKENS[75];
			break;
		case FORMAT_HHMM:
			token = MASK_TOKENS[47];
			break;
		case FORMAT_HHMMSS:
			token = MASK_TOKENS[59];
			break;
		case FORMAT_HHMMSSCC:
			token = MASK_TOKENS[46];
			break;
		case FORMAT_HH_MM_SS:
			token = MASK_TOKENS[44];
			break;
		case FORMAT_DD_MM_YYYY:
			token = MASK_TOKENS[45];
			break;
		case FORMAT_YYYYMMDDHHMMSS_MILLIS:
			token = MASK_TOKENS[76];
			break;
		default:
			token = MASK_TOKENS[50];
		}

		return token;
	}

	/**
	 * Handles one edit from the control. droppedFrom..droppedTo is the replaced range, and rawText
	 * is the inserted text, of which only the first character is used. Returns the new editor
	 * text, or an empty string when anything throws.
	 */
	@Override
	public String render(Control control, String rawText, int droppedFrom, int droppedTo, TextRenderer pushRenderer) {
		String value = "";

		try {
			// A non-empty rawText means a typed character; an empty one means a deletion, handled
			// in the else branch.
			if (!rawText.equals("")) {
				selectionStart = droppedFrom;
				selectionEnd = droppedFrom;
				// The selection is first collapsed at the insertion point, and the validator may
				// move it.
				value = formatCharAt(rawText.charAt(0), droppedFrom);
				// Rejected character: selection goes back to what the control currently shows, and
				// nothing changes.
				if (value.equals("")) {
					selectionStart = control.getDebutSelection();
					selectionEnd = control.getFinSelection();
				} else if (!value.equals(MASK_TOKENS[70])) {
					editor.replace(droppedFrom, droppedTo, value);

					// Values are re-parsed from the whole editor text, so partial input is
					// reflected at once, with missing parts defaulted by parseDate/parseTime.
					if (dateEnabled) {
						dateValue = parseDate(editor.getText());

						if (timeEnabled) {
							timeValue = parseTime(editor.getText());
						}
					} else {
						timeValue = parseTime(editor.getText());
					}

					// pushRenderer must be a DateTimeMask or null. Any other type throws here and
					// the catch returns an empty string after the editor has already changed.
					owner.modifValeurInterne(buildDisplayString(true, (DateTimeMask) pushRenderer));
				}
			} else {
				// Deletion clears the range in the editor, then re-parses, and the caret is taken
				// from the editor.
				editor.replace(droppedFrom, droppedTo, rawText);

				if (dateEnabled) {
					dateValue = parseDate(editor.getText());

					if (timeEnabled) {
						timeValue = parseTime(editor.getText());
					}
				} else {
					timeValue = parseTime(editor.getText());
				}

				owner.modifValeurInterne(buildDisplayString(true, (DateTimeMask) pushRenderer));
				selectionStart = editor.getCaretPosition();
				selectionEnd = editor.getCaretPosition();
			}
		} catch (Exception ignored) {
			return "";
		}

		return editor.getText();
	}

	@Override
	public String renderWithFlags(Control control, String rawText, int droppedFrom, int droppedTo, boolean ignoredFlag, boolean forceValidation, TextRenderer defaultRenderer) {
		return null;
	}

	/**
	 * Builds the display text by walking the mask character by character. dateBuffer collects
	 * everything for the returned display, including names and literals. timeBuffer collects only
	 * numeric fields and is written into the editor. otherMask, when given, supplies the mask and
	 * receives the editor text.
	 */
	public String getDisplayText(DateTimeMask otherMask) {
		if (otherMask != null) {
			if (otherMask.customFormat != null) {
				// This mask's own editor text is refreshed first; the returned display string is
				// discarded.
				getDisplayText(null);
				return applyCustomFormat(otherMask.customFormat);
			}

			getDisplayText(null);
		}

		if (customFormat != null) {
			return applyCustomFormat(customFormat);
		}

		// Date mode needs a date and time mode needs a time. Otherwise the editor is cleared and
		// an empty string is returned.
		if ((!dateEnabled || dateValue != null) && (dateEnabled || timeValue != null)) {
			StringBuffer dateBuffer = new StringBuffer();
			StringBuffer timeBuffer = new StringBuffer();
			String sourceMask;
			if (otherMask != null) {
				sourceMask = otherMask.toString();
			} else {
				sourceMask = maskText;
			}

			// Upper-cased copy used where a token should match regardless of letter case, while
			// exact-case matches elsewhere select capitalised names.
			String uppercase = sourceMask.toUpperCase();
			StringCharacterIterator iterator = new StringCharacterIterator(sourceMask);
			char currentCharacter = iterator.first();

			String token;
			// Each branch checks whether a token starts exactly at the current index and then
			// skips it. The skip is the token length minus one, because next() at the end of the
			// loop adds one more.
			while (iterator.getIndex() < iterator.getEndIndex()) {
				switch (currentCharacter) {
				case 'A':
					// 'A' is a year unless this is a combined date-time mask and the A/P marker
					// token starts here.
					if (dateEnabled && !timeEnabled || sourceMask.indexOf(MASK_TOKENS[21], iterator.getIndex()) != iterator.getIndex()) {
						if (dateEnabled) {
							if (sourceMask.indexOf(MASK_TOKENS[23], iterator.getIndex()) == iterator.getIndex()) {
								dateBuffer.append(dateValue.getYearString());
								timeBuffer.append(dateValue.getYearString());
								iterator.setIndex(iterator.getIndex() + 3);
							} else if (sourceMask.indexOf(MASK_TOKENS[27], iterator.getIndex()) == iterator.getIndex()) {
								dateBuffer.append(dateValue.getYearString().substring(2, 4));
								timeBuffer.append(dateValue.getYearString().substring(2, 4));
								iterator.setIndex(iterator.getIndex() + 1);
							} else {
								dateBuffer.append('A');
							}
						} else {
							dateBuffer.append('A');
							timeBuffer.append(MASK_TOKENS[21]);
						}
					} else {
						// With no time yet, two underscores stand in for the marker in the
						// display.
						if (timeValue == null) {
							dateBuffer.append('_').append('_');
						} else if (timeValue.getAmPm().equals(MASK_TOKENS[21])) {
							dateBuffer.append(MASK_TOKENS[21]);
							timeBuffer.append(MASK_TOKENS[21]);
						} else if (timeValue.getAmPm().equals(MASK_TOKENS[43])) {
							dateBuffer.append(MASK_TOKENS[43]);
							timeBuffer.append(MASK_TOKENS[43]);
						} else {
							dateBuffer.append(MASK_TOKENS[43]);
							timeBuffer.append(MASK_TOKENS[43]);
						}

						iterator.setIndex(iterator.getIndex() + 1);
					}
					break;
				case 'C':
					// In pure date mode, C, S and H are plain literals.
					if (dateEnabled && !timeEnabled) {
						dateBuffer.append('C');
					} else if (sourceMask.indexOf(MASK_TOKENS[12], iterator.getIndex()) == iterator.getIndex()) {
						if (timeEnabled && timeValue == null) {
							dateBuffer.append('_').append('_').append('_');
						} else {
							dateBuffer.append(timeValue.getMilliseconds());
							timeBuffer.append(timeValue.getMilliseconds());
						}

						iterator.setIndex(iterator.getIndex() + 2);
					} else if (sourceMask.indexOf(MASK_TOKENS[3], iterator.getIndex()) == iterator.getIndex()) {
						if (timeEnabled && timeValue == null) {
							dateBuffer.append('_').append('_');
						} else {
							dateBuffer.append(timeValue.getMilliseconds().substring(0, 2));
							timeBuffer.append(timeValue.getMilliseconds().substring(0, 2));
						}

						iterator.setIndex(iterator.getIndex() + 1);
					} else {
						dateBuffer.append('C');
					}
					break;
				case 'M':
				case 'm':
					// Month names appear only in the display. The editor gets two digits for them
					// only when hasSeconds is false, matching buildSlots, which creates a numeric
					// slot in that case and no slot otherwise.
					if (dateEnabled) {
						if (sourceMask.indexOf(MASK_TOKENS[1], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(StringUtils.capitalize(dateValue.getMonthNameLong()));
							if (!hasSeconds) {
								timeBuffer.append(dateValue.getMonthTwoDigits());
							}

							iterator.setIndex(iterator.getIndex() + 3);
						} else if (uppercase.indexOf(MASK_TOKENS[16], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(dateValue.getMonthNameLong());
							if (!hasSeconds) {
								timeBuffer.append(dateValue.getMonthTwoDigits());
							}

							iterator.setIndex(iterator.getIndex() + 3);
						} else if (sourceMask.indexOf(MASK_TOKENS[2], iterator.getIndex()) == iterator.getIndex()) {
							token = StringUtils.capitalize(dateValue.getMonthNameShort());
							// A trailing period on the short name is dropped, so an abbreviation
							// ending in '.' shows without it.
							if (token.indexOf('.') == token.length() - 1) {
								token = token.substring(0, token.length() - 1);
							}

							dateBuffer.append(token);
							if (!hasSeconds) {
								timeBuffer.append(dateValue.getMonthTwoDigits());
							}

							iterator.setIndex(iterator.getIndex() + 2);
						} else if (uppercase.indexOf(MASK_TOKENS[26], iterator.getIndex()) == iterator.getIndex()) {
							token = dateValue.getMonthNameShort();
							if (token.indexOf('.') == token.length() - 1) {
								token = token.substring(0, token.length() - 1);
							}

							dateBuffer.append(token);
							if (!hasSeconds) {
								timeBuffer.append(dateValue.getMonthTwoDigits());
							}

							iterator.setIndex(iterator.getIndex() + 2);
						} else if (sourceMask.indexOf(MASK_TOKENS[18], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(dateValue.getMonthTwoDigits());
							timeBuffer.append(dateValue.getMonthTwoDigits());
							iterator.setIndex(iterator.getIndex() + 1);
						} else if (sourceMask.indexOf(MASK_TOKENS[10], iterator.getIndex()) == iterator.getIndex() && timeEnabled) {
							if (timeValue == null) {
								dateBuffer.append('_').append('_');
							} else {
								dateBuffer.append(timeValue.getMinutes());
								timeBuffer.append(timeValue.getMinutes());
							}

							iterator.setIndex(iterator.getIndex() + 1);
						} else if (sourceMask.indexOf("", iterator.getIndex()) == iterator.getIndex()) {
							// Single-letter month drops the leading zero in the display (07 shows
							// as 7), while the editor still gets both digits to fill its
							// two-position slot.
							if (Integer.parseInt(dateValue.getMonthTwoDigits()) < 10) {
								dateBuffer.append(dateValue.getMonthTwoDigits().charAt(1));
							} else {
								dateBuffer.append(dateValue.getMonthTwoDigits());
							}

							timeBuffer.append(dateValue.getMonthTwoDigits());
						} else {
							dateBuffer.append(currentCharacter);
						}
					} else if (uppercase.indexOf(MASK_TOKENS[18], iterator.getIndex()) == iterator.getIndex()) {
						dateBuffer.append(timeValue.getMinutes());
						timeBuffer.append(timeValue.getMinutes());
						iterator.setIndex(iterator.getIndex() + 1);
					} else {
						dateBuffer.append(currentCharacter);
					}
					break;
				case 'S':
					if (dateEnabled && !timeEnabled) {
						dateBuffer.append('S');
					} else if (sourceMask.indexOf(MASK_TOKENS[24], iterator.getIndex()) == iterator.getIndex()) {
						if (timeEnabled && timeValue == null) {
							dateBuffer.append('_').append('_');
						} else {
							dateBuffer.append(timeValue.getSeconds());
							timeBuffer.append(timeValue.getSeconds());
						}

						iterator.setIndex(iterator.getIndex() + 1);
					} else {
						dateBuffer.append('S');
					}
					break;
				case 'Y':
					if (dateEnabled) {
						if (sourceMask.indexOf(MASK_TOKENS[30], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(dateValue.getYearString());
							timeBuffer.append(dateValue.getYearString());
							iterator.setIndex(iterator.getIndex() + 3);
						} else if (sourceMask.indexOf(MASK_TOKENS[29], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(dateValue.getYearString().substring(2, 4));
							timeBuffer.append(dateValue.getYearString().substring(2, 4));
							iterator.setIndex(iterator.getIndex() + 1);
						} else {
							dateBuffer.append('Y');
						}
					} else {
						dateBuffer.append('Y');
					}
					break;
				case 'D':
				case 'd':
					// Day names go to the display only. buildSlots creates no slot for them, so
					// the editor text must not contain them either.
					if (dateEnabled) {
						if (sourceMask.indexOf(MASK_TOKENS[15], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(StringUtils.capitalize(dateValue.getDayNameLong()));
							iterator.setIndex(iterator.getIndex() + 3);
						} else if (uppercase.indexOf(MASK_TOKENS[6], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(dateValue.getDayNameLong());
							iterator.setIndex(iterator.getIndex() + 3);
						} else if (sourceMask.indexOf(MASK_TOKENS[7], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(StringUtils.capitalize(dateValue.getDayNameShort()));
							iterator.setIndex(iterator.getIndex() + 2);
						} else if (uppercase.indexOf(MASK_TOKENS[5], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(dateValue.getDayNameShort());
							iterator.setIndex(iterator.getIndex() + 2);
						} else if (sourceMask.indexOf(MASK_TOKENS[0], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(dateValue.getDayTwoDigits());
							timeBuffer.append(dateValue.getDayTwoDigits());
							iterator.setIndex(iterator.getIndex() + 1);
						} else if (sourceMask.indexOf("", iterator.getIndex()) == iterator.getIndex()) {
							// Same leading-zero drop as for months: day 05 displays as 5, while
							// the editor receives 05.
							if (Integer.parseInt(dateValue.getDayTwoDigits()) < 10) {
								dateBuffer.append(dateValue.getDayTwoDigits().charAt(1));
							} else {
								dateBuffer.append(dateValue.getDayTwoDigits());
							}

							timeBuffer.append(dateValue.getDayTwoDigits());
						} else {
							dateBuffer.append(currentCharacter);
						}
					} else {
						dateBuffer.append(currentCharacter);
					}
					break;
				// J/j follows the same rules as D/d, with its own token set.
				case 'J':
				case 'j':
					if (dateEnabled) {
						if (sourceMask.indexOf(MASK_TOKENS[22], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(StringUtils.capitalize(dateValue.getDayNameLong()));
							iterator.setIndex(iterator.getIndex() + 3);
						} else if (uppercase.indexOf(MASK_TOKENS[13], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(dateValue.getDayNameLong());
							iterator.setIndex(iterator.getIndex() + 3);
						} else if (sourceMask.indexOf(MASK_TOKENS[8], iterator.getIndex()) == iterator.getIndex()) {
							token = StringUtils.capitalize(dateValue.getDayNameShort());
							if (token.indexOf('.') == token.length() - 1) {
								token = token.substring(0, token.length() - 1);
							}

							dateBuffer.append(token);
							iterator.setIndex(iterator.getIndex() + 2);
						} else if (uppercase.indexOf(MASK_TOKENS[20], iterator.getIndex()) == iterator.getIndex()) {
							token = dateValue.getDayNameShort();
							if (token.indexOf('.') == token.length() - 1) {
								token = token.substring(0, token.length() - 1);
							}

							dateBuffer.append(token);
							iterator.setIndex(iterator.getIndex() + 2);
						} else if (sourceMask.indexOf(MASK_TOKENS[11], iterator.getIndex()) == iterator.getIndex()) {
							dateBuffer.append(dateValue.getDayTwoDigits());
							timeBuffer.append(dateValue.getDayTwoDigits());
							iterator.setIndex(iterator.getIndex() + 1);
						} else if (sourceMask.indexOf("", iterator.getIndex()) == iterator.getIndex()) {
							if (Integer.parseInt(dateValue.getDayTwoDigits()) < 10) {
								dateBuffer.append(dateValue.getDayTwoDigits().charAt(1));
							} else {
								dateBuffer.append(dateValue.getDayTwoDigits());
							}

							timeBuffer.append(dateValue.getDayTwoDigits());
						} else {
							dateBuffer.append(currentCharacter);
						}
					} else {
						dateBuffer.append(currentCharacter);
					}
					break;
				case 'H':
					if (dateEnabled && !timeEnabled) {
						dateBuffer.append('H');
					} else if (sourceMask.indexOf(MASK_TOKENS[19], iterator.getIndex()) == iterator.getIndex()) {
						if (timeEnabled && timeValue == null) {
							dateBuffer.append('_').append('_');
						} else {
							dateBuffer.append(timeValue.getHour());
							timeBuffer.append(timeValue.getHour());
						}

						iterator.setIndex(iterator.getIndex() + 1);
					} else if (timeEnabled && timeValue == null) {
						dateBuffer.append('_');
					} else {
						// A single H shows hours below 10 without the leading zero, while the
						// editor receives both digits.
						if (Integer.parseInt(timeValue.getHour()) < 10) {
							dateBuffer.append(timeValue.getHour().charAt(1));
						} else {
							dateBuffer.append(timeValue.getHour());
						}

						timeBuffer.append(timeValue.getHour());
					}
					break;
				default:
					dateBuffer.append(currentCharacter);
				}

				currentCharacter = iterator.next();
			}

			// The numeric text goes to otherMask's editor when one is present, so the mask that
			// supplied the pattern also holds the matching editor text.
			if (otherMask != null && otherMask.editor != null) {
				otherMask.editor.setText(timeBuffer.toString());
			} else if (editor != null) {
				editor.setText(timeBuffer.toString());
			}

			return dateBuffer.toString();
		}
		if (editor != null) {
			editor.setText("");
		}

		return "";
	}

	/**
	 * Sets the value and returns the owner's resulting string. The owner must be a Champ or the
	 * cast throws.
	 */
	public String setValueText(String text, boolean cachedValue) {
		setValue(text, cachedValue, null);
		return ((Champ) owner).getString();
	}

	/**
	 * Parses a stored value in the formatKind layout into dateValue/timeValue, pushes the compact
	 * value to the owner, and returns the display text.
	 */
	public String setValue(String text, boolean cacheFlag, DateTimeMask otherMask) {
		// Both values are cleared first, so a layout that fills only one leaves the other null.
		timeValue = null;
		dateValue = null;
		int hours;

		switch (formatKind) {
		case FORMAT_NONE:
			if (dateEnabled) {
				editor.setText(text);
				dateValue = parseDate(editor.getText());
			} else {
				editor.setText(text);
				timeValue = parseTime(editor.getText());
			}
			break;
		case FORMAT_YYYYMMDD:
			// extractDigits keeps only the leading run of digits, so any separator ends the input.
			// Layouts with separators therefore read fixed positions of the raw text instead.
			text = extractDigits(text);
			if (text.length() < 8) {
				dateValue = null;
			} else {
				dateValue = new WDDate();
				dateValue.setAnnee(Integer.parseInt(text.substring(0, 4)));
				dateValue.setMois(Integer.parseInt(text.substring(4, 6)));
				dateValue.setJour(Integer.parseInt(text.substring(6, 8)));
			}
			break;
		case FORMAT_YYMMDD:
			text = extractDigits(text);
			if (text.length() < 6) {
				dateValue = null;
			} else {
				dateValue = new WDDate();
				// Two-digit years are placed in the 2000s: 07 becomes 2007.
				dateValue.setAnnee(Integer.parseInt(text.substring(0, 2)) + 2000);
				dateValue.setMois(Integer.parseInt(text.substring(2, 4)));
				dateValue.setJour(Integer.parseInt(text.substring(4, 6)));
			}
			break;
		case FORMAT_YYYY_MM_DD:
			// Fixed positions 0-4, 5-7 and 8-10 skip the separators. Non-numeric parts throw and
			// leave the date null.
			if (text.length() < 10) {
				dateValue = null;
			} else {
				dateValue = new WDDate();
				try {
					dateValue.setAnnee(Integer.parseInt(text.substring(0, 4)));
					dateValue.setMois(Integer.parseInt(text.substring(5, 7)));
					dateValue.setJour(Integer.parseInt(text.substring(8, 10)));
				} catch (Exception e) {
					dateValue = null;
				}
			}
			break;
		case FORMAT_DDMMYYYY:
			text = extractDigits(text);
			// Partial input is accepted: 2-3 digits set only the day, 4-7 add the month, and 8 or
			// more add the year. Unset parts keep whatever a new WDDate holds.
			if (text.length() < 2) {
				dateValue = null;
			} else {
				dateValue = new WDDate();
				dateValue.setJour(Integer.parseInt(text.substring(0, 2)));
				if (text.length() >= 4) {
					dateValue.setMois(Integer.parseInt(text.substring(2, 4)));
					if (text.length() >= 8) {
						dateValue.setAnnee(Integer.parseInt(text.substring(4, 8)));
					}
				}
			}
			break;
		case FORMAT_DDMMYY:
			text = extractDigits(text);
			if (text.length() < 2) {
				dateValue = null;
			} else {
				dateValue = new WDDate();
				dateValue.setJour(Integer.parseInt(text.substring(0, 2)));
				if (text.length() >= 4) {
					dateValue.setMois(Integer.parseInt(text.substring(2, 4)));
					if (text.length() >= 6) {
						dateValue.setAnnee(Integer.parseInt(text.substring(4, 6)) + 2000);
					}
				}
			}
			break;
		case FORMAT_MMDDYYYY:
			text = extractDigits(text);
			if (text.length() < 4) {
				dateValue = null;
			} else {
				dateValue = new WDDate();
				dateValue.setMois(Integer.parseInt(text.substring(0, 2)));
				dateValue.setJour(Integer.parseInt(text.substring(2, 4)));
				if (text.length() >= 8) {
					dateValue.setAnnee(Integer.parseInt(text.substring(4, 8)));
				}
			}
			break;
		case FORMAT_MMDDYY:
			text = extractDigits(text);
			if (text.length() < 4) {
				dateValue = null;
			} else {
				dateValue = new WDDate();
				dateValue.setMois(Integer.parseInt(text.substring(0, 2)));
				dateValue.setJour(Integer.parseInt(text.substring(2, 4)));
				if (text.length() >= 6) {
					dateValue.setAnnee(Integer.parseInt(text.substring(4, 6)) + 2000);
				}
			}
			break;
		// Eight digits give the date and digits 8-10 the hour. Minutes, seconds and milliseconds
		// are read only when present and default to 0 otherwise.
		case FORMAT_YYYYMMDDHHMMSS:
		case FORMAT_YYYYMMDDHHMMSS_MILLIS:
			text = extractDigits(text);
			if (text.length() < 8) {
				dateValue = null;
			} else {
				dateValue = new WDDate();
				dateValue.setAnnee(Integer.parseInt(text.substring(0, 4)));
				dateValue.setMois(Integer.parseInt(text.substring(4, 6)));
				dateValue.setJour(Integer.parseInt(text.substring(6, 8)));
			}

			if (text.length() < 10) {
				timeValue = null;
			} else {
				timeValue = new WDHeure();
				// 12-hour conversion: 00 becomes 12 with the A marker, 12 stays 12 with the P
				// marker, 14 becomes 2 with P, and 1-11 keep their value with A.
				if (twelveHourClock) {
					hours = Integer.parseInt(text.substring(8, 10));
					if (hours == 0) {
						timeValue.setHour(12);
						timeValue.setAmPm(MASK_TOKENS[21]);
					} else if (hours == 12) {
						timeValue.setHour(12);
						timeValue.setAmPm(MASK_TOKENS[43]);
					} else if (hours > 12) {
						timeValue.setHour(hours - 12);
						timeValue.setAmPm(MASK_TOKENS[43]);
					} else {
						timeValue.setHour(hours);
						timeValue.setAmPm(MASK_TOKENS[21]);
					}
				} else {
					timeValue.setHour(Integer.parseInt(text.substring(8, 10)));
				}

				if (text.length() < 12) {
					timeValue.setMinutes(0);
					timeValue.setSeconds(0);
				} else {
					timeValue.setMinutes(Integer.parseInt(text.substring(10, 12)));
					if (text.length() < 14) {
						timeValue.setSeconds(0);
					} else {
						timeValue.setSeconds(Integer.parseInt(text.substring(12, 14)));
						// Milliseconds are read only for the millisecond layout and need all 17
						// digits.
						if (formatKind == FORMAT_YYYYMMDDHHMMSS_MILLIS) {
							if (text.length() < 17) {
								timeValue.setMilliseconds(0);
							} else {
								timeValue.setMilliseconds(Integer.parseInt(text.substring(14, 17)));
							}
						}
					}
				}
			}
			break;
		// Hour only needs two digits; minutes default to 0, and seconds and milliseconds are
		// zeroed.
		case FORMAT_HHMM:
			text = extractDigits(text);
			if (text.length() < 2) {
				timeValue = null;
			} else {
				timeValue = new WDHeure();
				if (twelveHourClock) {
					hours = Integer.parseInt(text.substring(0, 2));
					if (hours == 0) {
						timeValue.setHour(12);
						timeValue.setAmPm(MASK_TOKENS[21]);
					} else if (hours == 12) {
						timeValue.setHour(12);
						timeValue.setAmPm(MASK_TOKENS[43]);
					} else if (hours > 12) {
						timeValue.setHour(hours - 12);
						timeValue.setAmPm(MASK_TOKENS[43]);
					} else {
						timeValue.setHour(hours);
						timeValue.setAmPm(MASK_TOKENS[21]);
					}
				} else {
					timeValue.setHour(Integer.parseInt(text.substring(0, 2)));
				}

				if (text.length() >= 4) {
					timeValue.setMinutes(Integer.parseInt(text.substring(2, 4)));
				} else {
					timeValue.setMinutes(0);
				}

				timeValue.setSeconds(0);
				timeValue.setMilliseconds(0);
			}
			break;
		case FORMAT_HHMMSS:
			text = extractDigits(text);
			if (text.length() < 2) {
				timeValue = null;
			} else {
				timeValue = new WDHeure();
				if (twelveHourClock) {
					hours = Integer.parseInt(text.substring(0, 2));
					if (hours == 0) {
						timeValue.setHour(12);
						timeValue.setAmPm(MASK_TOKENS[21]);
					} else if (hours == 12) {
						timeValue.setHour(12);
						timeValue.setAmPm(MASK_TOKENS[43]);
					} else if (hours > 12) {
						timeValue.setHour(hours - 12);
						timeValue.setAmPm(MASK_TOKENS[43]);
					} else {
						timeValue.setHour(hours);
						timeValue.setAmPm(MASK_TOKENS[21]);
					}
				} else {
					timeValue.setHour(Integer.parseInt(text.substring(0, 2)));
				}

				if (text.length() >= 4) {
					timeValue.setMinutes(Integer.parseInt(text.substring(2, 4)));
					if (text.length() >= 6) {
						timeValue.setSeconds(Integer.parseInt(text.substring(4, 6)));
					} else {
						timeValue.setSeconds(0);
					}
				} else {
					timeValue.setMinutes(0);
					timeValue.setSeconds(0);
				}

				timeValue.setMilliseconds(0);
			}
			break;
		case FORMAT_HHMMSSCC:
			text = extractDigits(text);
			if (text.length() < 2) {
				timeValue = null;
			} else {
				timeValue = new WDHeure();
				if (twelveHourClock) {
					hours = Integer.parseInt(text.substring(0, 2));
					if (hours == 0) {
						timeValue.setHour(12);
						timeValue.setAmPm(MASK_TOKENS[21]);
					} else if (hours == 12) {
						timeValue.setHour(12);
						timeValue.setAmPm(MASK_TOKENS[43]);
					} else if (hours > 12) {
						timeValue.setHour(hours - 12);
						timeValue.setAmPm(MASK_TOKENS[43]);
					} else {
						timeValue.setHour(hours);
						timeValue.setAmPm(MASK_TOKENS[21]);
					}
				} else {
					timeValue.setHour(Integer.parseInt(text.substring(0, 2)));
				}

				if (text.length() >= 4) {
					timeValue.setMinutes(Integer.parseInt(text.substring(2, 4)));
					if (text.length() >= 6) {
						timeValue.setSeconds(Integer.parseInt(text.substring(4, 6)));
						if (text.length() >= 8) {
							// The two digits at 6-8 are passed to setMilliseconds as they are.
							timeValue.setMilliseconds(Integer.parseInt(text.substring(6, 8) + ""));
						} else {
							timeValue.setMilliseconds(0);
						}
					} else {
						timeValue.setSeconds(0);
						timeValue.setMilliseconds(0);
					}
				} else {
					timeValue.setMinutes(0);
					timeValue.setSeconds(0);
					timeValue.setMilliseconds(0);
				}
			}
			break;
		case FORMAT_HH_MM_SS:
			// Fixed positions 0-2, 3-5 and 6-8 around the separators. Any parse failure leaves the
			// time null.
			if (text.length() < 2) {
				timeValue = null;
			} else {
				try {
					timeValue = new WDHeure();
					if (twelveHourClock) {
						hours = Integer.parseInt(text.substring(0, 2));
						if (hours == 0) {
							timeValue.setHour(12);
							timeValue.setAmPm(MASK_TOKENS[21]);
						} else if (hours == 12) {
							timeValue.setHour(12);
							timeValue.setAmPm(MASK_TOKENS[43]);
						} else if (hours > 12) {
							timeValue.setHour(hours - 12);
							timeValue.setAmPm(MASK_TOKENS[43]);
						} else {
							timeValue.setHour(hours);
							timeValue.setAmPm(MASK_TOKENS[21]);
						}
					} else {
						timeValue.setHour(Integer.parseInt(text.substring(0, 2)));
					}

					if (text.length() >= 5) {
						timeValue.setMinutes(Integer.parseInt(text.substring(3, 5)));
						if (text.length() >= 8) {
							timeValue.setSeconds(Integer.parseInt(text.substring(6, 8)));
						} else {
							timeValue.setSeconds(0);
						}
					} else {
						timeValue.setMinutes(0);
						timeValue.setSeconds(0);
					}

					timeValue.setMilliseconds(0);
				} catch (Exception e) {
					timeValue = null;
				}
			}
			break;
		case FORMAT_DD_MM_YYYY:
			// Partial input is read at fixed positions: day from 2 characters, month from 5 and
			// year from 10.
			if (text.length() < 2) {
				dateValue = null;
			} else {
				dateValue = new WDDate();
				dateValue.setJour(Integer.parseInt(text.substring(0, 2)));
				if (text.length() >= 5) {
					dateValue.setMois(Integer.parseInt(text.substring(3, 5)));
					if (text.length() >= 10) {
						dateValue.setAnnee(Integer.parseInt(text.substring(6, 10)));
					}
				}
			}
			break;
		default:
			break;
		}

		// The internal value is pushed before the display text is built. getDisplayText then
		// overwrites the editor with the numeric form.
		owner.modifValeurInterne(buildDisplayString(cacheFlag, otherMask));
		return getDisplayText(otherMask);
	}

	/**
	 * Installs a new mask: resets the per-mask state, resolves special names to project masks,
	 * then builds the slots and the editor template. setFormatKind must have run first, since slot
	 * parsing reads timeEnabled.
	 */
	@Override
	public void setText(String text) {
		// Clears the previous template and slot list so buildSlots starts appending from index 0.
		if (!buffer.equals("")) {
			buffer = new StringBuffer();
			slots.clear();
		}

		// These markers must be back at -1 for appendSlot to detect the first field of the new
		// mask.
		lastKindA = -1;
		lastKindB = -1;
		firstSlotPos = -1;
		firstBufferPos = -1;
		lastSlotPos = -1;
		lastBufferPos = -1;
		customFormat = null;
		// The first special name picks the project mask matching the current mode: date plus time,
		// date only, or time only.
		if (text.equals(MASK_TOKENS[32])) {
			if (timeEnabled) {
				text = WDProjet.getInstance().getFormatMasqueDate() + " " + WDProjet.getInstance().getFormatMasqueHeure();
			} else if (dateEnabled) {
				text = WDProjet.getInstance().getFormatMasqueDate();
			} else {
				text = WDProjet.getInstance().getFormatMasqueHeure();
			}
		} else if (text.equals(MASK_DATE)) {
			text = WDProjet.getInstance().getFormatMasqueDate();
			formatChanged = true;
		} else if (text.equals(MASK_TIME)) {
			text = WDProjet.getInstance().getFormatMasqueHeure();
			formatChanged = true;
		} else if (text.equals(MASK_DATETIME)) {
			// In the combined mask, the time part's minute token is replaced before parsing.
			// Otherwise buildSlots, in date mode, would match it as a two-digit month ahead of the
			// minute check.
			text = WDProjet.getInstance().getFormatMasqueDate() + " " + StringUtils.replace(WDProjet.getInstance().getFormatMasqueHeure(), MASK_TOKENS[18], MASK_TOKENS[10]);
		} else if (text.equals(MASK_NONE)) {
			editor.setMask("");
			customFormat = new RelativeDateFormatter();
			return;
		}

		maskText = text;
		// Computed before buildSlots, which reads it to decide how month names become slots.
		hasSeconds = matchesDateMask() || matchesTimeMask();
		String normalizedMask = buildSlots(text);
		editor.setMask(normalizedMask);
		// Evaluated after maskText is set, since hasAmPmMarker inspects it.
		twelveHourClock = hasAmPmMarker();
	}

	public WDHeure getTimeValue() {
		return timeValue;
	}

	public WDDate getDateValue() {
		return dateValue;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	public int getType() {
		return 0;
	}

	/**
	 * True only for the two combined date-time layouts. setFormatKind uses it to enable the time
	 * slots in date mode.
	 */
	private boolean isTwentyFourHour() {
		return formatKind == FORMAT_YYYYMMDDHHMMSS || formatKind == FORMAT_YYYYMMDDHHMMSS_MILLIS;
	}

	/**
	 * Whole-string regex match of the mask against a table pattern. Either this or matchesTimeMask
	 * sets hasSeconds.
	 */
	public boolean matchesDateMask() {
		return maskText.matches(MASK_TOKENS[31]);
	}

	public boolean matchesTimeMask() {
		return maskText.matches(MASK_TOKENS[69]);
	}

	/**
	 * Finds the A/P marker token in the mask. It counts when it sits two characters from the end,
	 * or when the character two positions after it is not 'M'.
	 */
	private boolean hasAmPmMarker() {
		boolean hasMarker = false;
		int markerPos = maskText.indexOf(MASK_TOKENS[21]);
		if (markerPos != -1) {
			hasMarker = markerPos == maskText.length() - 2 || maskText.charAt(markerPos + 2) != 'M';
		}

		return hasMarker;
	}

	/**
	 * Reports formatChanged, which only setText sets, when the mask resolved to a project date or
	 * time mask.
	 */
	public final boolean isDateValueSet() {
		return formatChanged;
	}

	/**
	 * Drops all references and releases the editor. Later calls dereference these nulls, so the
	 * object cannot be reused.
	 */
	@Override
	public void invalidate() {
		maskText = null;
		buffer = null;
		if (slots != null) {
			slots.clear();
			slots = null;
		}

		dateValue = null;
		timeValue = null;
		owner = null;
		if (editor != null) {
			editor.release();
			editor = null;
		}
	}

	/**
	 * Selection computed by the last render, for the control to apply.
	 */
	@Override
	public int getSelectionStart() {
		return selectionStart;
	}

	@Override
	public int getSelectionEnd() {
		return selectionEnd;
	}

	/**
	 * Returns the editor's current text, not the mask pattern; toString returns the pattern.
	 */
	public String getMaskText() {
		return editor.getText();
	}

	/**
	 * Sets the stored-value layout and, with it, whether a date mask also gets time slots.
	 */
	public void setFormatKind(String formatName) {
		formatKind = codeForToken(formatName);
		timeEnabled = isTwentyFourHour();
	}

	/**
	 * Returns the mask pattern last installed by setText.
	 */
	@Override
	public String toString() {
		return maskText;
	}

	/**
	 * Rebuilds a date from editor text by reading each date field's segment at its cursor position
	 * minus firstSlotPos. Missing month and year default to those of a new WDDate. Any exception
	 * yields null.
	 */
	public WDDate parseDate(String text) {
		String yearString = "";
		String dayString = "";
		String monthString = "";
		WDDate date = null;

		try {
			Iterator iterator = slots.iterator();

			while (iterator.hasNext()) {
				Cursor cursor = (Cursor) iterator.next();
				if (cursor != null) {
					// Segment bounds come from the cursor's untrimmed start, shifted into editor
					// coordinates; the length is the cursor's width.
					String segment = text.substring(cursor.getPosition() - firstSlotPos, cursor.getPosition() - firstSlotPos + cursor.getLength());
					switch (cursor.getKind()) {
					case SLOT_YEAR4:
						// A full year is used as is. A year missing only its last digit keeps its
						// first three characters.
						if (segment.indexOf('_') == -1) {
							yearString = segment;
						} else if (segment.indexOf('_') == 3) {
							yearString = segment.substring(0, 3) + "";
						}

						// The extra next() calls skip the repeated entries of the same cursor:
						// three more for a four-position year, one more for two-position fields.
						iterator.next();
						iterator.next();
						iterator.next();
						break;
					case SLOT_YEAR2:
						if (segment.indexOf('_') == -1) {
							yearString = MASK_TOKENS[74] + segment;
						}

						iterator.next();
						break;
					case SLOT_MONTH2:
					case SLOT_MONTH1:
						if (segment.indexOf('_') == -1) {
							monthString = segment;
						} else if (segment.charAt(0) != '_') {
							// A month or day with only its first digit typed keeps that digit
							// alone.
							monthString = "" + segment.charAt(0);
						}

						iterator.next();
						break;
					case SLOT_DAY2:
					case SLOT_DAY1:
						if (segment.indexOf('_') == -1) {
							dayString = segment;
						} else if (segment.charAt(0) != '_') {
							dayString = "" + segment.charAt(0);
						}

						iterator.next();
						break;
					default:
						break;
					}
				}
			}

			// An empty day falls back to table token 40, unless the check on the mask returns null
			// instead.
			if (dayString.equals("")) {
				if (maskText.indexOf("") != -1) {
					return null;
				}

				dayString = MASK_TOKENS[40];
			}

			// Fields not in the mask take the value from a newly built WDDate, and the three
			// strings are joined year, month, day for the WDDate constructor.
			String month = monthString.equals("") ? currentMonthString() : monthString;
			String year = yearString.equals("") ? currentYearString() : yearString;
			date = new WDDate(year + month + dayString);
		} catch (Exception ignored) {
		}

		return date;
	}

	/**
	 * Rebuilds a time from editor text the same way as parseDate, but visits every slot entry. The
	 * repeats of a cursor re-read the same segment and give the same value. It returns null when
	 * no hour was entered or anything throws.
	 */
	public WDHeure parseTime(String text) {
		String hourValue = "";
		String minutesValue = "";
		String secondsValue = "";
		String centisValue = "";
		String millisValue = "";
		String amPmValue = "";
		WDHeure time = null;

		try {
			// Text shorter than the slot list cannot hold every field, so no time is produced.
			if (text.length() < slots.size()) {
				return null;
			}

			Iterator iterator = slots.iterator();

			while (iterator.hasNext()) {
				Cursor cursor = (Cursor) iterator.next();
				if (cursor != null) {
					String segment = text.substring(cursor.getPosition() - firstSlotPos, cursor.getPosition() - firstSlotPos + cursor.getLength());
					switch (cursor.getKind()) {
					case SLOT_HOUR2:
					case SLOT_HOUR1:
						if (segment.indexOf('_') == -1) {
							hourValue = segment;
						} else if (segment.charAt(0) != '_') {
							hourValue = "" + segment.charAt(0);
						}

						// In 12-hour mode an entered hour 0 becomes table token 38, and hours
						// above 12 are reduced by 12, so 15 becomes 3.
						if (twelveHourClock && !hourValue.equals("")) {
							try {
								int hour = Integer.parseInt(hourValue);
								if (hour == 0) {
									hourValue = MASK_TOKENS[38];
								} else if (hour > 12) {
									hourValue = "" + (hour - 12);
								}
							} catch (Exception e) {
								hourValue = "";
							}
						}
						break;
					case SLOT_MINUTE:
						if (segment.indexOf('_') == -1) {
							minutesValue = segment;
						} else if (segment.charAt(0) != '_') {
							minutesValue = "" + segment.charAt(0);
						}
						break;
					case SLOT_SECOND:
						if (segment.indexOf('_') == -1) {
							secondsValue = segment;
						} else if (segment.charAt(0) != '_') {
							secondsValue = "" + segment.charAt(0);
						}
						break;
					case SLOT_CENTISECOND:
						if (segment.indexOf('_') == -1) {
							centisValue = segment;
						} else if (segment.charAt(0) != '_') {
							centisValue = "" + segment.charAt(0);
						}
						break;
					case SLOT_AM_PM:
						if (segment.equals(MASK_TOKENS[21])) {
							amPmValue = MASK_TOKENS[21];
						} else if (segment.equals(MASK_TOKENS[43])) {
							amPmValue = MASK_TOKENS[43];
						} else {
							amPmValue = "";
						}
						break;
					case SLOT_MILLISECOND:
						if (segment.indexOf('_') == -1) {
							millisValue = segment;
						} else if (segment.charAt(0) != '_') {
							// A millisecond field with only its first digit is prefixed with token
							// 33.
							millisValue = MASK_TOKENS[33] + segment.charAt(0);
						} else if (segment.charAt(1) != '_') {
							millisValue = "" + segment.charAt(0) + segment.charAt(1);
						}
						break;
					default:
						break;
					}
				}
			}

			// Without an hour there is no time. With one, missing minutes, seconds and
			// centiseconds are filled with token 33.
			if (!hourValue.equals("")) {
				if (minutesValue.equals("")) {
					minutesValue = MASK_TOKENS[33];
				}

				if (secondsValue.equals("")) {
					secondsValue = MASK_TOKENS[33];
				}

				if (centisValue.equals("")) {
					centisValue = MASK_TOKENS[33];
				}

				time = new WDHeure(hourValue + minutesValue + secondsValue);
				time.setAmPm(amPmValue);
				// Typed milliseconds win. Otherwise centiseconds are scaled by 10, so 25 gives 250
				// ms.
				if (!millisValue.equals("")) {
					time.setMilliseconds(Integer.parseInt(millisValue));
				} else {
					time.setMilliseconds(Integer.parseInt(centisValue) * 10);
				}
			}
		} catch (Exception e) {
			time = null;
		}

		return time;
	}

	/**
	 * Scans the mask once, recognising field tokens at each index and appending a Cursor or a null
	 * literal per character. It then trims both the slot list and the template to the input span
	 * and returns the template for the editor.
	 */
	private String buildSlots(String format) {
		StringCharacterIterator iterator = new StringCharacterIterator(format);
		char currentCharacter = iterator.first();

		while (iterator.getIndex() < iterator.getEndIndex()) {
			switch (currentCharacter) {
			case 'A':
				if (dateEnabled) {
					// Year tokens are checked before the A/P marker, and the marker becomes a slot
					// in date mode only when timeEnabled is set.
					if (format.indexOf(MASK_TOKENS[23], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_YEAR4, 4), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 3);
					} else if (format.indexOf(MASK_TOKENS[27], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_YEAR2, 2), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 1);
					} else if (timeEnabled && format.indexOf(MASK_TOKENS[21], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_AM_PM, 2), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 1);
					} else {
						appendSlot(null, 'A');
					}
				} else if (format.indexOf(MASK_TOKENS[21], iterator.getIndex()) == iterator.getIndex()) {
					appendSlot(new Cursor(this, "", 0, SLOT_AM_PM, 2), currentCharacter);
					iterator.setIndex(iterator.getIndex() + 1);
				} else {
					appendSlot(null, 'A');
				}
				break;
			case 'C':
				if (dateEnabled && !timeEnabled) {
					appendSlot(null, currentCharacter);
				} else if (format.indexOf(MASK_TOKENS[12], iterator.getIndex()) == iterator.getIndex()) {
					appendSlot(new Cursor(this, "", 0, SLOT_MILLISECOND, 3), currentCharacter);
					iterator.setIndex(iterator.getIndex() + 2);
				} else if (format.indexOf(MASK_TOKENS[3], iterator.getIndex()) == iterator.getIndex()) {
					appendSlot(new Cursor(this, "", 0, SLOT_CENTISECOND, 2), currentCharacter);
					iterator.setIndex(iterator.getIndex() + 1);
				} else {
					appendSlot(null, currentCharacter);
				}
				break;
			case 'd':
			case 'D':
				if (dateEnabled) {
					if (format.indexOf(MASK_TOKENS[6], iterator.getIndex()) == iterator.getIndex() || format.indexOf(MASK_TOKENS[15], iterator.getIndex()) == iterator.getIndex()
							|| format.indexOf(MASK_TOKENS[28], iterator.getIndex()) == iterator.getIndex()) {
						// Day names and abbreviations get zero-width cursors, which appendSlot
						// ignores, so they occupy no editor positions.
						appendSlot(new Cursor(this, "", 0, SLOT_DAY_NAME, 0), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 3);
					} else if (format.indexOf(MASK_TOKENS[5], iterator.getIndex()) == iterator.getIndex() || format.indexOf(MASK_TOKENS[7], iterator.getIndex()) == iterator.getIndex()
							|| format.indexOf(MASK_TOKENS[4], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_DAY_ABBR, 0), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 2);
					} else if (format.indexOf(MASK_TOKENS[0], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_DAY2, 2), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 1);
					} else if (format.indexOf("", iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_DAY1, 2), currentCharacter);
					} else {
						appendSlot(null, currentCharacter);
					}
				} else {
					appendSlot(null, currentCharacter);
				}
				break;
			case 'M':
			case 'm':
				if (dateEnabled) {
					if (format.indexOf(MASK_TOKENS[16], iterator.getIndex()) == iterator.getIndex() || format.indexOf(MASK_TOKENS[1], iterator.getIndex()) == iterator.getIndex()
							|| format.indexOf(MASK_TOKENS[25], iterator.getIndex()) == iterator.getIndex()) {
						// Month names become an editable two-digit slot when hasSeconds is false;
						// otherwise they are a name slot with no positions.
						if (!hasSeconds) {
							appendSlot(new Cursor(this, "", 0, SLOT_MONTH2, 2), currentCharacter);
						} else {
							appendSlot(new Cursor(this, "", 0, SLOT_MONTH_NAME, 0), currentCharacter);
						}

						iterator.setIndex(iterator.getIndex() + 3);
					} else if (format.indexOf(MASK_TOKENS[26], iterator.getIndex()) == iterator.getIndex() || format.indexOf(MASK_TOKENS[2], iterator.getIndex()) == iterator.getIndex()
							|| format.indexOf(MASK_TOKENS[17], iterator.getIndex()) == iterator.getIndex()) {
						if (!hasSeconds) {
							appendSlot(new Cursor(this, "", 0, SLOT_MONTH2, 2), currentCharacter);
						} else {
							appendSlot(new Cursor(this, "", 0, SLOT_MONTH_ABBR, 0), currentCharacter);
						}

						iterator.setIndex(iterator.getIndex() + 2);
					} else if (format.indexOf(MASK_TOKENS[18], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_MONTH2, 2), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 1);
					} else if (format.indexOf(MASK_TOKENS[10], iterator.getIndex()) == iterator.getIndex() && timeEnabled) {
						appendSlot(new Cursor(this, "", 0, SLOT_MINUTE, 2), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 1);
					} else if (format.indexOf("", iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_MONTH1, 2), currentCharacter);
					} else {
						appendSlot(null, currentCharacter);
					}
				} else if (format.indexOf(MASK_TOKENS[18], iterator.getIndex()) == iterator.getIndex() || format.indexOf(MASK_TOKENS[10], iterator.getIndex()) == iterator.getIndex()) {
					appendSlot(new Cursor(this, "", 0, SLOT_MINUTE, 2), currentCharacter);
					iterator.setIndex(iterator.getIndex() + 1);
				} else {
					appendSlot(null, currentCharacter);
				}
				break;
			case 'S':
				if (dateEnabled && !timeEnabled) {
					appendSlot(null, currentCharacter);
				} else if (format.indexOf(MASK_TOKENS[24], iterator.getIndex()) == iterator.getIndex()) {
					appendSlot(new Cursor(this, "", 0, SLOT_SECOND, 2), currentCharacter);
					iterator.setIndex(iterator.getIndex() + 1);
				} else {
					appendSlot(null, currentCharacter);
				}
				break;
			case 'Y':
				if (dateEnabled) {
					if (format.indexOf(MASK_TOKENS[30], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_YEAR4, 4), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 3);
					} else if (format.indexOf(MASK_TOKENS[29], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_YEAR2, 2), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 1);
					} else {
						appendSlot(null, 'Y');
					}
				} else {
					appendSlot(null, 'Y');
				}
				break;
			case 'H':
				if (dateEnabled && !timeEnabled) {
					appendSlot(null, 'H');
				} else if (format.indexOf(MASK_TOKENS[19], iterator.getIndex()) == iterator.getIndex()) {
					appendSlot(new Cursor(this, "", 0, SLOT_HOUR2, 2), currentCharacter);
					iterator.setIndex(iterator.getIndex() + 1);
				} else {
					// An H not followed by the two-character token still gets a two-position hour
					// slot but consumes only one mask character.
					appendSlot(new Cursor(this, "", 0, SLOT_HOUR1, 2), currentCharacter);
				}
				break;
			case 'j':
			case 'J':
				if (dateEnabled) {
					if (format.indexOf(MASK_TOKENS[13], iterator.getIndex()) == iterator.getIndex() || format.indexOf(MASK_TOKENS[22], iterator.getIndex()) == iterator.getIndex()
							|| format.indexOf(MASK_TOKENS[9], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_DAY_NAME, 0), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 3);
					} else if (format.indexOf(MASK_TOKENS[20], iterator.getIndex()) == iterator.getIndex() || format.indexOf(MASK_TOKENS[8], iterator.getIndex()) == iterator.getIndex()
							|| format.indexOf(MASK_TOKENS[14], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_DAY_ABBR, 0), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 2);
					} else if (format.indexOf(MASK_TOKENS[11], iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_DAY2, 2), currentCharacter);
						iterator.setIndex(iterator.getIndex() + 1);
					} else if (format.indexOf("", iterator.getIndex()) == iterator.getIndex()) {
						appendSlot(new Cursor(this, "", 0, SLOT_DAY1, 2), currentCharacter);
					} else {
						appendSlot(null, currentCharacter);
					}
				} else {
					appendSlot(null, currentCharacter);
				}
				break;
			default:
				appendSlot(null, currentCharacter);
			}

			currentCharacter = iterator.next();
		}

		// A mask without any input field trims to an empty slot list and an empty template.
		if (firstSlotPos == -1) {
			firstSlotPos = 0;
			firstBufferPos = 0;
		}

		if (lastSlotPos == -1) {
			lastSlotPos = 0;
			lastBufferPos = 0;
		}

		// Keeps only [firstSlotPos, lastSlotPos). With three literal characters before a
		// two-position day, firstSlotPos is 3 and lastSlotPos is 5, leaving two slot entries.
		// Cursor positions still say 3.
		slots = new ArrayList(slots.subList(firstSlotPos, lastSlotPos));
		buffer = new StringBuffer(buffer.toString().substring(firstBufferPos, lastBufferPos));
		return buffer.toString();
	}

	/**
	 * Adds one mask element to the slot list and template, and updates the first/last span and the
	 * highest date and time kinds seen.
	 */
	private void appendSlot(Cursor cursor, char source) {
		if (cursor != null) {
			switch (cursor.getKind()) {
			case SLOT_YEAR4:
			case SLOT_YEAR2:
			case SLOT_MONTH_NAME:
			case SLOT_MONTH_ABBR:
			case SLOT_MONTH2:
			case SLOT_MONTH1:
			case SLOT_DAY_NAME:
			case SLOT_DAY_ABBR:
			case SLOT_DAY2:
			case SLOT_DAY1:
				lastKindA = Math.max(lastKindA, cursor.getKind());
				break;
			case SLOT_HOUR2:
			case SLOT_HOUR1:
			case SLOT_MINUTE:
			case SLOT_SECOND:
			case SLOT_CENTISECOND:
			case SLOT_MILLISECOND:
				lastKindB = Math.max(lastKindB, cursor.getKind());
				break;
			default:
				break;
			}
		}

		// Literals take one null slot entry and their character in the template. Characters
		// accepted by isSeparatorChar get a prefix first.
		if (cursor == null) {
			slots.add(null);
			if (isSeparatorChar(source)) {
				buffer.append("").append(source);
			} else {
				buffer.append(source);
			}
		} else {
			switch (cursor.getKind()) {
			case SLOT_YEAR4:
				if (firstSlotPos == -1) {
					firstSlotPos = slots.size();
					firstBufferPos = buffer.length();
				}

				// End markers are exclusive. A field appended at slot index 4 with width 2 sets
				// lastSlotPos to 6, so each field extends the span to its own end.
				lastSlotPos = slots.size() + cursor.getLength();
				lastBufferPos = buffer.length() + cursor.getLength();
				// The start is recorded before trimming; later code subtracts firstSlotPos to map
				// it into the trimmed lists.
				cursor.setPosition(slots.size());
				slots.add(cursor);
				slots.add(cursor);
				slots.add(cursor);
				slots.add(cursor);
				buffer.append(MASK_TOKENS[37]);
				break;
			case SLOT_YEAR2:
			case SLOT_MONTH2:
			case SLOT_DAY2:
			case SLOT_HOUR2:
			case SLOT_MINUTE:
			case SLOT_SECOND:
			case SLOT_CENTISECOND:
			case SLOT_MILLISECOND:
				if (firstSlotPos == -1) {
					firstSlotPos = slots.size();
					firstBufferPos = buffer.length();
				}

				lastSlotPos = slots.size() + cursor.getLength();
				lastBufferPos = buffer.length() + cursor.getLength();
				cursor.setPosition(slots.size());

				// One slot entry per character of the field's width, all referring to the same
				// cursor.
				for (int index = 0; index < cursor.getLength(); ++index) {
					slots.add(cursor);
					buffer.append("");
				}
				break;
			// Single-letter month, day and hour still take two positions, so two-digit values fit.
			case SLOT_MONTH1:
			case SLOT_DAY1:
			case SLOT_HOUR1:
				if (firstSlotPos == -1) {
					firstSlotPos = slots.size();
					firstBufferPos = buffer.length();
				}

				lastSlotPos = slots.size() + cursor.getLength();
				lastBufferPos = buffer.length() + cursor.getLength();
				cursor.setPosition(slots.size());
				slots.add(cursor);
				slots.add(cursor);
				buffer.append(MASK_TOKENS[35]);
				break;
			case SLOT_AM_PM:
				if (firstSlotPos == -1) {
					firstSlotPos = slots.size();
					firstBufferPos = buffer.length();
				}

				lastSlotPos = slots.size() + cursor.getLength();
				lastBufferPos = buffer.length() + cursor.getLength();
				cursor.setPosition(slots.size());
				slots.add(cursor);
				slots.add(cursor);
				buffer.append(MASK_TOKENS[36]);
				break;
			// Name kinds reach here and add nothing, so they never shift positions or change the
			// span.
			default:
				break;
			}
		}
	}

	/**
	 * Characters that appendSlot prefixes in the template when they appear as literals in the
	 * mask.
	 */
	private boolean isSeparatorChar(char token) {
		boolean isSeparator;
		switch (token) {
		case '#':
		case '\'':
		case '*':
		case '?':
		case 'A':
		case 'H':
		case 'L':
		case 'U':
			isSeparator = true;
			break;
		default:
			isSeparator = false;
		}

		return isSeparator;
	}

	/**
	 * Checks the text against the digit count of the current layout: 8 by default, 0 for
	 * FORMAT_NONE and unknown codes, and up to 17 for the millisecond layout.
	 */
	private boolean hasMinLength(String text) {
		int minLength = 8;
		switch (formatKind) {
		case FORMAT_NONE:
			minLength = 0;
			break;
		case FORMAT_YYYYMMDD:
		case FORMAT_DDMMYYYY:
		case FORMAT_MMDDYYYY:
		case FORMAT_HHMMSSCC:
		case FORMAT_HH_MM_SS:
			break;
		case FORMAT_YYMMDD:
			minLength = 6;
			break;
		case FORMAT_YYYY_MM_DD:
			minLength = 10;
			break;
		case FORMAT_DDMMYY:
			minLength = 6;
			break;
		case FORMAT_MMDDYY:
			minLength = 6;
			break;
		case FORMAT_YYYYMMDDHHMMSS:
			minLength = 14;
			break;
		case FORMAT_HHMM:
			minLength = 4;
			break;
		case FORMAT_HHMMSS:
			minLength = 6;
			break;
		case FORMAT_DD_MM_YYYY:
			minLength = 10;
			break;
		case FORMAT_YYYYMMDDHHMMSS_MILLIS:
			minLength = 17;
			break;
		default:
			minLength = 0;
		}

		return text.length() >= minLength;
	}

	/**
	 * Defaults for fields missing from the mask, taken from a newly constructed WDDate.
	 */
	private String currentYearString() {
		return new WDDate().getYearString();
	}

	private String currentMonthString() {
		return new WDDate().getMonthTwoDigits();
	}

	/**
	 * These wrappers pick the per-position bounds. In formatDigitSlot, the character of minToken
	 * and maxToken at each offset bounds that digit, and maxToken as a whole number caps the
	 * field.
	 */
	public String formatCentisecondSlot(char rawChar, Cursor cursor, int pos, int offset) {
		return this.formatDigitSlot(rawChar, cursor, pos, offset, MASK_TOKENS[33], MASK_TOKENS[71]);
	}

	public String formatShortYearSlot(char rawChar, Cursor cursor, int pos, int offset) {
		return this.formatDigitSlot(rawChar, cursor, pos, offset, MASK_TOKENS[33], MASK_TOKENS[71]);
	}

	/**
	 * In 12-hour mode a single-letter hour reuses the month check, which allows 1-12. The
	 * two-letter hour and 24-hour mode use bound tokens.
	 */
	public String formatHourSlot(char rawChar, Cursor cursor, int pos, int offset) {
		String formatted;
		if (twelveHourClock) {
			if (cursor.getKind() == SLOT_HOUR1) {
				formatted = this.formatMonthSlot(rawChar, cursor, pos, offset);
			} else {
				formatted = this.formatDigitSlot(rawChar, cursor, pos, offset, MASK_TOKENS[40], MASK_TOKENS[38]);
			}
		} else {
			formatted = this.formatDigitSlot(rawChar, cursor, pos, offset, MASK_TOKENS[33], MASK_TOKENS[39]);
		}

		return formatted;
	}

	public String formatDigitSlot(char rawChar, Cursor cursor, int pos, int offset) {
		return this.formatDigitSlot(rawChar, cursor, pos, offset, MASK_TOKENS[41], MASK_TOKENS[72]);
	}

	public String formatSecondSlot(char rawChar, Cursor cursor, int pos, int offset) {
		return this.formatDigitSlot(rawChar, cursor, pos, offset, MASK_TOKENS[33], MASK_TOKENS[34]);
	}

	/**
	 * Checks a day digit. At offset 0, a 0-3 may start a two-digit day, so the selection moves to
	 * the next character. Any other digit is a complete day and the next field is selected.
	 * Exceptions leave an empty result.
	 */
	public String formatDaySlot(char rawChar, Cursor cursor, int pos, int offset) {
		String formatted = "";

		try {
			if (offset == 0) {
				if (rawChar != '1' && rawChar != '2' && rawChar != '3' && rawChar != '0') {
					advanceCursor(pos, cursor);
					formatted = "" + rawChar;
				} else {
					selectionStart = pos + 1;
					selectionEnd = pos + 2;
					formatted = "" + rawChar;
				}
			} else {
				// The first digit is read from the field's start in the editor. A placeholder
				// there means no first digit yet, and the second digit is rejected.
				char currentChar = editor.getText().charAt(cursor.getPosition() - firstSlotPos);
				if (currentChar != SEPARATOR_CHAR) {
					// Both digits form the day, which must be 1-31: 3 then 1 gives 31 and is
					// accepted, 3 then 2 gives 32 and is rejected.
					int range = Integer.parseInt("" + currentChar + rawChar);
					if (range > 0 && range <= 31) {
						advanceCursor(pos, cursor);
						formatted = "" + rawChar;
					} else {
						formatted = "";
					}
				} else {
					formatted = "";
				}
			}
		} catch (Exception ignored) {
		}

		return formatted;
	}

	/**
	 * Same scheme as formatDaySlot with 0/1 as possible leading digits and a range of 1-12. A
	 * rejected digit collapses the selection at pos.
	 */
	public String formatMonthSlot(char rawChar, Cursor cursor, int pos, int offset) {
		try {
			if (offset == 0) {
				if (rawChar != '0' && rawChar != '1') {
					advanceCursor(pos, cursor);
					return "" + rawChar;
				}

				selectionStart = pos + 1;
				selectionEnd = pos + 2;
				return "" + rawChar;
			}

			char current = editor.getText().charAt(cursor.getPosition() - firstSlotPos);
			if (current != SEPARATOR_CHAR) {
				int range = Integer.parseInt("" + current + rawChar);
				// 1 then 2 gives 12 and is accepted, 1 then 3 gives 13 and is rejected, and 0 then
				// 0 gives 0 and is rejected too.
				if (range > 0 && range <= 12) {
					advanceCursor(pos, cursor);
					return "" + rawChar;
				}

				return "";
			}
		} catch (Exception e) {
			selectionStart = pos;
			selectionEnd = pos;
			return "";
		}

		selectionStart = pos;
		selectionEnd = pos;
		return "";
	}

	/**
	 * Only the field's first position accepts input. A or P, in either case, produce the matching
	 * marker and move to the next field; anything else is rejected.
	 */
	public String formatAmPmSlot(char rawChar, Cursor cursor, int pos, int offset) {
		String formatted = "";
		if (offset == 0) {
			if (Character.toUpperCase(rawChar) == 'A') {
				advanceCursor(pos, cursor);
				formatted = MASK_TOKENS[21];
			} else if (Character.toUpperCase(rawChar) == 'P') {
				advanceCursor(pos, cursor);
				formatted = MASK_TOKENS[43];
			}
		}

		return formatted;
	}

	/**
	 * Fills a four-position year. The typed digit is accepted at every offset, and only the caret
	 * movement differs.
	 */
	public String formatYearSlot(char rawChar, Cursor cursor, int pos, int offset) {
		if (offset == 0) {
			switch (rawChar) {
			// A leading 0 or 3-9 is returned after a prefix token, and the selection goes to the
			// field's fourth position. A leading 1 or 2 starts a year typed digit by digit.
			case '0':
				selectionStart = pos + 3;
				selectionEnd = pos + 4;
				return MASK_TOKENS[74] + rawChar;
			case '1':
			case '2':
				selectionStart = pos + 1;
				selectionEnd = pos + 2;
				return "" + rawChar;
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				selectionStart = pos + 3;
				selectionEnd = pos + 4;
				return MASK_TOKENS[73] + rawChar;
			default:
				break;
			}
		}

		// Offsets 1 and 2 move to the next character; the fourth digit completes the year and
		// selects the next field.
		if (offset < 3) {
			selectionStart = pos + 1;
			selectionEnd = pos + 2;
		} else {
			advanceCursor(pos, cursor);
		}

		return "" + rawChar;
	}

	/**
	 * Generic digit check against per-position bounds. minToken and maxToken must be longer than
	 * offset, or charAt throws and the catch leaves an empty result.
	 */
	public String formatDigitSlot(char rawChar, Cursor cursor, int pos, int offset, String minToken, String maxToken) {
		String formatted = "";

		try {
			int width = cursor.getLength();
			char minChar = minToken.charAt(offset);
			char maxChar = maxToken.charAt(offset);
			// At offset 0, an in-range digit waits for the next digit. An out-of-range digit in a
			// wider field is taken as the second digit, after minToken's first character.
			if (offset == 0) {
				if (rawChar >= minChar && rawChar <= maxChar) {
					selectionStart = pos + 1;
					selectionEnd = pos + 2;
					formatted = "" + rawChar;
				} else if (width == 1) {
					formatted = "";
				} else {
					// After the two-character insert, a two-position field is complete and the
					// next field is selected. A wider field continues at its third character.
					if (width > 2) {
						selectionStart = pos + 2;
						selectionEnd = pos + 3;
					} else {
						this.advanceCursor(pos, cursor);
					}

					formatted = "" + minToken.charAt(0) + rawChar;
				}
			} else if (Integer.parseInt(StringUtils.pad(this.editor.getText().substring(pos - offset, pos) + rawChar, width, "")) > Integer.parseInt(maxToken)) {
				formatted = "";
			} else {
				// The last position of the field moves on to the next field; earlier positions
				// move one character right.
				if (offset + 1 < width) {
					selectionStart = pos + 1;
					selectionEnd = pos + 2;
				} else {
					this.advanceCursor(pos, cursor);
				}

				formatted = "" + rawChar;
			}
		} catch (Exception ignored) {
		}

		return formatted;
	}

	/**
	 * Selects the whole next field: it scans forward from slotIndex for the first entry that is
	 * neither a literal nor the current cursor. In slots [Y,Y,Y,Y,null,M,M], advanceCursor(3, Y)
	 * selects 5..7.
	 */
	private void advanceCursor(int slotIndex, Cursor cursor) {
		int next;
		for (next = slotIndex; next < slots.size(); ++next) {
			Cursor nextCursor = (Cursor) slots.get(next);
			if (nextCursor != null && nextCursor != cursor) {
				selectionStart = next;
				selectionEnd = next + nextCursor.getLength();
				break;
			}
		}

		// With no later field, the selection collapses at slotIndex plus the field width.
		if (next == slots.size()) {
			selectionStart = slotIndex + cursor.getLength();
			selectionEnd = slotIndex + cursor.getLength();
		}
	}

	/**
	 * Returns only the leading run of digits: "12:30" gives "12", and text starting with a
	 * non-digit gives an empty string.
	 */
	public String extractDigits(String value) {
		StringBuffer digits = new StringBuffer("");
		String result;
		for (int index = 0; index < value.length(); ++index) {
			char current = value.charAt(index);
			if (!Character.isDigit(current)) {
				result = digits.toString();
				return result;
			}

			digits.append(current);
		}

		result = digits.toString();
		return result;
	}

	/**
	 * Builds the compact value string pushed to the owner in the formatKind layout. It returns an
	 * empty string when the required date or time is missing.
	 */
	private String buildDisplayString(boolean cacheFlag, DateTimeMask otherMask) {
		StringBuffer temp = new StringBuffer("");
		// The finest time kind in the mask. otherMask's value is used when one is given without a
		// custom format.
		int lastKind = lastKindB;

		// Custom formatting on either mask turns off cacheFlag, so every time field is written
		// from the value.
		if (otherMask != null && otherMask != this) {
			if (otherMask.customFormat != null) {
				cacheFlag = false;
			} else {
				lastKind = otherMask.lastKindB;
			}
		} else if (customFormat != null) {
			cacheFlag = false;
		}

		// This guard ensures dateValue is non-null in every date branch below when in date mode.
		if (dateEnabled && dateValue == null) {
			return "";
		} else if (dateEnabled || timeValue != null) {
			String hourValue = "";
			if (timeValue != null) {
				hourValue = timeValue.getHour();

				try {
					// Converts back to a 24-hour hour: with the P marker, hours below 12 gain 12
					// (3 becomes 15). With the A marker, 12 becomes token 33.
					if (timeValue.getAmPm().equals(MASK_TOKENS[43])) {
						int hour = Integer.parseInt(timeValue.getHour());
						if (hour < 12) {
							hour += 12;
							hourValue = "" + hour;
						}
					} else if (timeValue.getAmPm().equals(MASK_TOKENS[21])) {
						int hour = Integer.parseInt(timeValue.getHour());
						if (hour == 12) {
							hourValue = MASK_TOKENS[33];
						}
					}
				} catch (Exception ignored) {
				}
			}

			switch (formatKind) {
			case FORMAT_NONE:
				temp.append(editor.getText());
				break;
			case FORMAT_YYYYMMDD:
				temp.append(dateValue.getYearString()).append(dateValue.getMonthTwoDigits()).append(dateValue.getDayTwoDigits());
				break;
			case FORMAT_YYMMDD:
				temp.append(dateValue.getYearString().substring(2, 4)).append(dateValue.getMonthTwoDigits()).append(dateValue.getDayTwoDigits());
				break;
			case FORMAT_YYYY_MM_DD:
				temp.append(dateValue.getYearString()).append('-').append(dateValue.getMonthTwoDigits()).append('-').append(dateValue.getDayTwoDigits());
				break;
			case FORMAT_DDMMYYYY:
				temp.append(dateValue.getDayTwoDigits()).append(dateValue.getMonthTwoDigits()).append(dateValue.getYearString());
				break;
			case FORMAT_DDMMYY:
				temp.append(dateValue.getDayTwoDigits()).append(dateValue.getMonthTwoDigits()).append(dateValue.getYearString().substring(2, 4));
				break;
			case FORMAT_MMDDYYYY:
				temp.append(dateValue.getMonthTwoDigits()).append(dateValue.getDayTwoDigits()).append(dateValue.getYearString());
				break;
			case FORMAT_MMDDYY:
				temp.append(dateValue.getMonthTwoDigits()).append(dateValue.getDayTwoDigits()).append(dateValue.getYearString().substring(2, 4));
				break;
			case FORMAT_YYYYMMDDHHMMSS:
			case FORMAT_YYYYMMDDHHMMSS_MILLIS:
				temp.append(dateValue.getYearString()).append(dateValue.getMonthTwoDigits()).append(dateValue.getDayTwoDigits());
				if (timeValue == null) {
					temp.append(MASK_TOKENS[42]);
				} else {
					temp.append(hourValue);
					// With cacheFlag, fields finer than the mask holds are written as token 33.
					// For a mask ending at minutes, lastKind is SLOT_MINUTE, so the seconds come
					// out as the token rather than the value.
					if (lastKind < SLOT_MINUTE && cacheFlag) {
						temp.append(MASK_TOKENS[33]);
					} else {
						temp.append(timeValue.getMinutes());
					}

					if (lastKind < SLOT_SECOND && cacheFlag) {
						temp.append(MASK_TOKENS[33]);
					} else {
						temp.append(timeValue.getSeconds());
					}

					if (formatKind == FORMAT_YYYYMMDDHHMMSS_MILLIS) {
						if (lastKind < SLOT_MILLISECOND && cacheFlag) {
							temp.append(MASK_TOKENS[41]);
						} else {
							temp.append(timeValue.getMilliseconds());
						}
					}
				}
				break;
			case FORMAT_HHMM:
				temp.append(hourValue);
				if (lastKind < SLOT_MINUTE && cacheFlag) {
					temp.append(MASK_TOKENS[33]);
				} else {
					temp.append(timeValue.getMinutes());
				}
				break;
			case FORMAT_HHMMSS:
				temp.append(hourValue);
				if (lastKind < SLOT_MINUTE && cacheFlag) {
					temp.append(MASK_TOKENS[33]);
				} else {
					temp.append(timeValue.getMinutes());
				}

				if (lastKind < SLOT_SECOND && cacheFlag) {
					temp.append(MASK_TOKENS[33]);
				} else {
					temp.append(timeValue.getSeconds());
				}
				break;
			case FORMAT_HHMMSSCC:
				temp.append(hourValue);
				if (lastKind < SLOT_MINUTE && cacheFlag) {
					temp.append(MASK_TOKENS[33]);
				} else {
					temp.append(timeValue.getMinutes());
				}

				if (lastKind < SLOT_SECOND && cacheFlag) {
					temp.append(MASK_TOKENS[33]);
				} else {
					temp.append(timeValue.getSeconds());
				}

				if (lastKind < SLOT_CENTISECOND && cacheFlag) {
					temp.append(MASK_TOKENS[33]);
				} else {
					temp.append(timeValue.getMilliseconds().substring(0, 2));
				}
				break;
			case FORMAT_HH_MM_SS:
				temp.append(hourValue).append(':');
				if (lastKind < SLOT_MINUTE && cacheFlag) {
					temp.append(MASK_TOKENS[33]);
				} else {
					temp.append(timeValue.getMinutes());
				}

				temp.append(':');
				if (lastKind < SLOT_SECOND && cacheFlag) {
					temp.append(MASK_TOKENS[33]);
				} else {
					temp.append(timeValue.getSeconds());
				}
				break;
			case FORMAT_DD_MM_YYYY:
				temp.append(dateValue.getDayTwoDigits()).append('-').append(dateValue.getMonthTwoDigits()).append('-').append(dateValue.getYearString());
				break;
			default:
				break;
			}

			return temp.toString();
		} else {
			return "";
		}
	}

	/**
	 * Joins the date string and, when time slots are enabled and set, the time string, then hands
	 * the result to the formatter.
	 */
	private final String applyCustomFormat(RelativeDateFormatter formatter) {
		String toFormat = "";
		if (dateEnabled && dateValue != null) {
			toFormat = dateValue.getString();
		}

		if (timeEnabled && timeValue != null) {
			toFormat = toFormat + timeValue.getString();
		}

		return formatter.format(toFormat);
	}
}
