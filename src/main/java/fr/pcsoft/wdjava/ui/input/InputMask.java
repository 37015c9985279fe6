/*
 * Checks and reshapes text typed into a control according to a numbered mode from 0 to 63. setMode
 * picks, for the chosen mode, up to two compiled regexes, up to two TextFilter objects, a length
 * cap and an error message from MessageFormatter, all read from a string table that the static
 * initializer builds. renderWithFlags takes one of two paths. It either runs only the secondary
 * filter, or it filters the inserted fragment, splices it into the control's displayed text,
 * truncates that and matches it against the primary pattern. matchesPrimary and matchesSecondary
 * test whole strings directly, and treat a missing pattern as a match. Selection bounds live in
 * one static array that every instance shares.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.Control;

import java.util.regex.Pattern;

/**
 * Instances hold mutable per-mode state, so one mask should serve one control at a time.
 * MATCH_RANGE is static and is therefore shared by every instance.
 */
public class InputMask implements TextRenderer {
	/**
	 * Mode identifiers for setMode; each value equals the number in its name. setMode maps
	 * anything outside 0..63 to 0, so passing MODE_64 ends up as mode 0.
	 */
	public static final int MODE_52 = 52;
	public static final int MODE_7 = 7;
	public static final int MODE_23 = 23;
	public static final int MODE_57 = 57;
	public static final int MODE_3 = 3;
	public static final int MODE_19 = 19;
	public static final int MODE_13 = 13;
	public static final int MODE_63 = 63;
	public static final int MODE_45 = 45;
	public static final int MODE_14 = 14;
	public static final int MODE_34 = 34;
	public static final int MODE_6 = 6;
	public static final int MODE_1 = 1;
	public static final int MODE_9 = 9;
	public static final int MODE_18 = 18;
	public static final int MODE_0 = 0;
	public static final int MODE_50 = 50;
	public static final int MODE_21 = 21;
	public static final int MODE_60 = 60;
	public static final int MODE_59 = 59;
	public static final int MODE_37 = 37;
	public static final int MODE_12 = 12;
	public static final int MODE_49 = 49;
	public static final int MODE_58 = 58;
	public static final int MODE_38 = 38;
	public static final int MODE_47 = 47;
	public static final int MODE_29 = 29;
	public static final int MODE_33 = 33;
	public static final int MODE_31 = 31;
	public static final int MODE_39 = 39;
	public static final int MODE_56 = 56;
	public static final int MODE_30 = 30;
	public static final int MODE_42 = 42;
	public static final int MODE_2 = 2;
	public static final int MODE_51 = 51;
	public static final int MODE_40 = 40;
	public static final int MODE_54 = 54;
	public static final int MODE_24 = 24;
	public static final int MODE_4 = 4;
	public static final int MODE_20 = 20;
	public static final int MODE_36 = 36;
	public static final int MODE_25 = 25;
	public static final int MODE_32 = 32;
	public static final int MODE_28 = 28;
	public static final int MODE_44 = 44;
	public static final int MODE_43 = 43;
	public static final int MODE_26 = 26;
	public static final int MODE_55 = 55;
	public static final int MODE_35 = 35;
	public static final int MODE_10 = 10;
	public static final int MODE_64 = 64;
	/**
	 * Character value 46 is '.'.
	 */
	private static final char SEPARATOR_DOT = 46;
	public static final int MODE_17 = 17;
	public static final int MODE_27 = 27;
	public static final int MODE_46 = 46;
	public static final int MODE_48 = 48;
	public static final int MODE_41 = 41;
	public static final int MODE_62 = 62;
	public static final int MODE_8 = 8;
	public static final int MODE_5 = 5;
	public static final int MODE_61 = 61;
	public static final int MODE_11 = 11;
	public static final int MODE_16 = 16;
	public static final int MODE_15 = 15;
	public static final int MODE_22 = 22;
	public static final int MODE_53 = 53;
	private static final String FIRST_UNUSED_TEXT;
	private static final String SECOND_UNUSED_TEXT;
	private static final String THIRD_UNUSED_TEXT;
	private static final String FOURTH_UNUSED_TEXT;
	private static final String FIFTH_UNUSED_TEXT;
	private static final String SIXTH_UNUSED_TEXT;
	/**
	 * Regex source that only mode 30 uses, as its primary pattern.
	 */
	private static final String MODE_30_PATTERN;
	/**
	 * Returned by renderWithFlags in place of the filtered fragment when the spliced text fails
	 * the primary pattern; decrypt interns it like every other table string.
	 */
	public static final String INVALID_VALUE;
	/**
	 * 122 entries indexed by setMode and buildPattern: entries 0 to 3 are pieces that buildPattern
	 * joins, and the others go either to Pattern.compile or to MessageFormatter.getMessage.
	 */
	private static final String[] STRING_TABLE;
	// Two values reset to -1 on every render, exposed by getSelectionStart() and getSelectionEnd()
	static int[] MATCH_RANGE;
	/**
	 * Always within 0..63 once the constructor has run, because setMode clamps its argument.
	 */
	private int mode;
	/**
	 * Matched against the whole spliced and truncated display text in renderWithFlags; null skips
	 * the check.
	 */
	private Pattern primaryPattern;
	/**
	 * Rewrites only the inserted fragment, before splicing; null leaves the fragment as typed.
	 */
	private TextFilter primaryFilter;
	/**
	 * Read only by matchesSecondary; renderWithFlags never checks it.
	 */
	private Pattern secondaryPattern;
	/**
	 * In modes 1, 2, 3, 7 and 8 this is the same object as primaryFilter, so both paths share its
	 * state.
	 */
	private TextFilter secondaryFilter;
	/**
	 * -1 means no cap; renderWithFlags truncates only when the value is positive, and
	 * Integer.MAX_VALUE never truncates in practice.
	 */
	private int maxLength;
	/**
	 * setMode resets this to an empty string, so modes that set no message report an empty string.
	 */
	private String errorMessage;
	/**
	 * Input given to the secondary filter on its last run. It is cleared at the start of every
	 * render, so it is non-null only after a secondary pass that had a filter.
	 */
	private String lastInput;

	/**
	 * Mode 0 has no pattern and no filter, so render returns the typed text unchanged.
	 */
	public InputMask() {
		this(0);
	}

	/**
	 * setMode resets every per-mode field itself; lastInput is the one field that only this
	 * constructor initialises.
	 */
	public InputMask(int initialMode) {
		this.mode = 0;
		this.primaryPattern = null;
		this.primaryFilter = null;
		this.secondaryPattern = null;
		this.secondaryFilter = null;
		this.maxLength = -1;
		this.errorMessage = "";
		this.lastInput = null;
		setMode(initialMode);
	}

	/**
	 * Passes the insertion position and control through unchanged; with no primary filter the text
	 * comes back as given.
	 */
	private String applyPrimary(String text, int position,
			Control control) {
		if (this.primaryFilter != null) {
			text = this.primaryFilter.filter(text, position,
					control);
		}
		return text;
	}

	/**
	 * signed picks entry 1 over entry 0 as the base B; grouped then yields B + entry 3 + B + entry
	 * 2, so B appears twice. Modes 27 (ungrouped) and 63 (grouped) use the signed form for the
	 * primary pattern and the unsigned form for the secondary one.
	 */
	private static final String buildPattern(boolean signed, boolean grouped) {
		String base;
		if (signed) {
			base = STRING_TABLE[1];
			if (grouped) {
				base = base + STRING_TABLE[3] + base + STRING_TABLE[2];
			}
		} else {
			base = STRING_TABLE[0];
			if (grouped) {
				base = base + STRING_TABLE[3] + base + STRING_TABLE[2];
			}
		}
		return base;
	}

	// Empties the input when it starts with a character of the unshifted AZERTY digit row
	private String stripLeadingChar(String text) {
		// Only the first character is tested: "é5" becomes empty while "5é" is kept. The caller
		// runs this only in mode 5, before the primary filter.
		if (text.length() > 0) {
			switch (text.charAt(0)) {
			case '"':
				text = "";
				break;
			case '&':
				text = "";
				break;
			case '\'':
				text = "";
				break;
			case '(':
				text = "";
				break;
			case '-':
				text = "";
				break;
			case '_':
				text = "";
				break;
			case '\u00e0':
				text = "";
				break;
			case '\u00e7':
				text = "";
				break;
			case '\u00e8':
				text = "";
				break;
			case '\u00e9':
				text = "";
				break;
			default:
				break;
			}
		}
		return text;
	}

	/**
	 * Each call builds a new filter bound to this mask; in modes 2, 7 and 8 that one instance is
	 * then stored as both primary and secondary filter.
	 */
	private final TextFilter createUpperCase() {
		return new UpperCase(this);
	}

	/**
	 * Also a new instance per call; modes 27 and 63 use it only as primary filter, while mode 3
	 * uses it for both.
	 */
	private final TextFilter createLowerCaseFilter() {
		return new LowerCaseFilter(this);
	}

	// XORs each character with a repeating five-value key
	private static String decrypt(char[] chars) {
		// The key index is the character position modulo 5, so positions 0 and 5 use the same
		// value. Characters are overwritten in place in the array passed in, and the resulting
		// string is interned so equal entries share one instance.
		int i = chars.length;
		for (int i1 = 0; i > i1; i1++) {
			int j;
			switch (i1 % 5) {
			case 0:
				j = 18;
				break;
			case 1:
				j = 104;
				break;
			case 2:
				j = 50;
				break;
			case 3:
				j = 60;
				break;
			case 4:
			default:
				j = 22;
			}
			chars[i1] = ((char) (chars[i1] ^ j));
		}
		String encoded = new String(chars);
		encoded = encoded.intern();
		return encoded;
	}

	private static char[] toXorChars(String text) {
		// toCharArray returns a fresh array, so decrypt can overwrite it without touching the
		// string literal.
		char[] chars = text.toCharArray();
		// Only one-character inputs get this extra XOR with 0x16, on top of the key decrypt
		// applies at position 0; longer inputs pass through untouched.
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x16));
		}
		return chars;
	}

	@Override
	public final int getSelectionStart() {
		return MATCH_RANGE[0];
	}

	@Override
	public String render(Control control, String text,
			int position, int replacedLength, TextRenderer renderer) {
		return renderWithFlags(control, text, position,
				replacedLength, false, false, renderer);
	}

	@Override
	public String renderWithFlags(Control control, String text,
			int position, int replacedLength, boolean useSecondary,
			boolean secondFlag, TextRenderer renderer) {
		String result;
		// Cleared first, so after the primary path getLastInput reports null.
		this.lastInput = null;
		MATCH_RANGE[0] = -1;
		MATCH_RANGE[1] = -1;
		// The secondary path skips splicing, truncation and any pattern check; it returns whatever
		// the secondary filter produces, or the text itself when the mode has no secondary filter.
		if (useSecondary) {
			result = applySecondary(text, position, control);
		} else {
			String displayedText;
			// Mode 5 has no primary filter, so after stripping the text goes straight to the
			// pattern check.
			if (this.mode == MODE_5) {
				text = stripLeadingChar(text);
			}
			result = applyPrimary(text, position, control);
			if (this.primaryPattern != null) {
				// position and position + replacedLength must lie within the displayed text, or
				// substring throws StringIndexOutOfBoundsException.
				displayedText = control.getTexteAffiche();
				StringBuffer buffer = new StringBuffer(
						displayedText.length() - replacedLength + result.length());
				buffer.append(displayedText.substring(0, position)).append(result)
						.append(displayedText.substring(position + replacedLength));
				// Truncation happens before matching, so characters beyond the cap are dropped
				// instead of causing a rejection; a cap of -1 or 0 skips this step.
				if ((this.maxLength > 0) && (this.maxLength < buffer.length())) {
					buffer.setLength(this.maxLength);
				}
				// matches() requires the whole buffer to fit the pattern, not just a substring of
				// it.
				if (!this.primaryPattern.matcher(buffer.toString()).matches()) {
					result = INVALID_VALUE;
				}
			}
		}
		return result;
	}

	/**
	 * Every per-mode field is cleared before the switch, so nothing from the previous mode carries
	 * over. Cases that set no pattern, filter, cap or message keep null, null, -1 or an empty
	 * string.
	 */
	public void setMode(int newMode) {
		// Out-of-range values such as -1 or 64 silently become mode 0.
		if ((newMode < 0) || (newMode >= 64)) {
			newMode = 0;
		}
		this.mode = newMode;
		this.primaryPattern = null;
		this.primaryFilter = null;
		this.secondaryPattern = null;
		this.secondaryFilter = null;
		this.errorMessage = "";
		this.maxLength = -1;
		switch (newMode) {
		// Signed, grouped form for the primary pattern and unsigned, grouped form for the
		// secondary one; the message is shared with mode 27.
		case 63:
			this.primaryPattern = Pattern.compile(buildPattern(true, true));
			this.secondaryPattern = Pattern.compile(buildPattern(false, true));
			this.primaryFilter = createLowerCaseFilter();
			this.maxLength = Integer.MAX_VALUE;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[44]);
			break;
		// Mode 62 has a primary pattern only, so matchesSecondary always returns true here, and
		// its message entry is shared with mode 17.
		case 62:
			this.primaryPattern = Pattern.compile(STRING_TABLE[63]);
			this.maxLength = Integer.MAX_VALUE;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[103]);
			break;
		case 61:
			this.primaryPattern = Pattern.compile(STRING_TABLE[119]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[69]);
			this.primaryFilter = new SpaceGroupFilter(this);
			this.secondaryFilter = new ReplaceForward(this);
			this.maxLength = 26;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[23]);
			break;
		case 60:
			this.primaryPattern = Pattern.compile(STRING_TABLE[14]);
			this.primaryFilter = new LuhnDashFilter(this);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[13]);
			this.maxLength = 17;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[74]);
			break;
		case 59:
			this.primaryPattern = Pattern.compile(STRING_TABLE[75]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[66]);
			this.maxLength = 4;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[57]);
			break;
		case 58:
			this.primaryPattern = Pattern.compile(STRING_TABLE[109]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[10]);
			this.maxLength = 6;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[100]);
			break;
		case 57:
			this.primaryPattern = Pattern.compile(STRING_TABLE[24]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[108]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = new ReverseReplaceFilter(this);
			this.maxLength = 38;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[33]);
			break;
		case 56:
			this.primaryPattern = Pattern.compile(STRING_TABLE[111]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[17]);
			this.maxLength = 5;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[104]);
			break;
		case 55:
			this.primaryPattern = Pattern.compile(STRING_TABLE[101]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[27]);
			this.secondaryFilter = new ReplaceReversedAlt(this);
			this.maxLength = 9;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[112]);
			break;
		case 54:
			this.primaryPattern = Pattern.compile(STRING_TABLE[48]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[42]);
			this.maxLength = 10;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[51]);
			break;
		case 53:
			this.primaryPattern = Pattern.compile(STRING_TABLE[94]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[4]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = new ReplaceReversedBeta(this);
			this.maxLength = 8;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[11]);
			break;
		// Modes 29, 51, 52 and 56 all compile entries 111 and 17 with a cap of 5; they differ only
		// in their message.
		case 52:
			this.primaryPattern = Pattern.compile(STRING_TABLE[111]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[17]);
			this.maxLength = 5;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[6]);
			break;
		case 51:
			this.primaryPattern = Pattern.compile(STRING_TABLE[111]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[17]);
			this.maxLength = 5;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[25]);
			break;
		case 50:
			this.primaryPattern = Pattern.compile(STRING_TABLE[116]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[95]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = new ConversionFilter(this);
			this.maxLength = 7;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[102]);
			break;
		case 49:
			this.primaryPattern = Pattern.compile(STRING_TABLE[65]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[37]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = new ExchangeFilter(this);
			this.maxLength = 7;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[8]);
			break;
		// Modes 46, 47, 48 and 59 share entries 75 and 66 with a cap of 4; only the message
		// changes.
		case 48:
			this.primaryPattern = Pattern.compile(STRING_TABLE[75]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[66]);
			this.maxLength = 4;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[83]);
			break;
		case 47:
			this.primaryPattern = Pattern.compile(STRING_TABLE[75]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[66]);
			this.maxLength = 4;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[81]);
			break;
		case 46:
			this.primaryPattern = Pattern.compile(STRING_TABLE[75]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[66]);
			this.maxLength = 4;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[43]);
			break;
		case 45:
			this.primaryPattern = Pattern.compile(STRING_TABLE[61]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[55]);
			this.primaryFilter = createUpperCase();
			this.maxLength = 6;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[90]);
			break;
		case 44:
			// Reuses the message entry of mode 60.
			this.primaryPattern = Pattern.compile(STRING_TABLE[59]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[89]);
			this.primaryFilter = new DashedNumberFilter(this);
			this.maxLength = 13;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[74]);
			break;
		case 43:
			this.primaryPattern = Pattern.compile(STRING_TABLE[21]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[28]);
			this.maxLength = 11;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[58]);
			break;
		case 42:
			this.primaryPattern = Pattern.compile(STRING_TABLE[120]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[30]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = new MappingFilter(this);
			this.maxLength = 11;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[19]);
			break;
		case 41:
			this.primaryPattern = Pattern.compile(STRING_TABLE[46]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[88]);
			this.maxLength = 9;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[73]);
			break;
		case 40:
			this.primaryPattern = Pattern.compile(STRING_TABLE[76]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[49]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = new AltSwapReplaceFilter(this);
			this.maxLength = 20;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[16]);
			break;
		case 39:
			this.primaryPattern = Pattern.compile(STRING_TABLE[29]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[99]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = new ReplacementFilter(this);
			this.maxLength = 7;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[52]);
			break;
		case 38:
			this.primaryPattern = Pattern.compile(STRING_TABLE[54]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[32]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = new ReplaceReversed(this);
			this.maxLength = 10;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[53]);
			break;
		case 37:
			this.primaryPattern = Pattern.compile(STRING_TABLE[47]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[72]);
			this.secondaryFilter = new ReplaceBasic(this);
			this.maxLength = 13;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[84]);
			break;
		case 36:
			this.primaryPattern = Pattern.compile(STRING_TABLE[56]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[35]);
			this.maxLength = 10;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[85]);
			break;
		case 35:
			this.primaryPattern = Pattern.compile(STRING_TABLE[7]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[79]);
			this.primaryFilter = new DigitPrefixFilter(this);
			this.secondaryFilter = new RewriteFilter(this);
			this.maxLength = 11;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[97]);
			break;
		case 34:
			this.primaryPattern = Pattern.compile(STRING_TABLE[86]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[106]);
			this.secondaryFilter = new SubstitutionFilter(this);
			this.maxLength = 11;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[87]);
			break;
		case 33:
			this.primaryPattern = Pattern.compile(STRING_TABLE[105]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[115]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = new DecodedReplaceFilter(this);
			this.maxLength = 13;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[64]);
			break;
		case 32:
			this.primaryPattern = Pattern.compile(STRING_TABLE[121]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[71]);
			this.secondaryFilter = new SwapFilter(this);
			this.maxLength = 17;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[70]);
			break;
		case 31:
			this.primaryPattern = Pattern.compile(STRING_TABLE[34]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[114]);
			this.secondaryFilter = new ReplaceBasicAlt(this);
			this.maxLength = 19;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[40]);
			break;
		case 30:
			// The only case that takes its primary regex from a dedicated constant instead of
			// STRING_TABLE.
			this.primaryPattern = Pattern.compile(MODE_30_PATTERN);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[113]);
			this.primaryFilter = new UpperCaseSpacingFilter(this);
			this.secondaryFilter = new ReplaceTrimmed(this);
			this.maxLength = 42;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[45]);
			break;
		case 29:
			this.primaryPattern = Pattern.compile(STRING_TABLE[111]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[17]);
			this.maxLength = 5;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[68]);
			break;
		case 28:
			this.primaryPattern = Pattern.compile(STRING_TABLE[118]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[92]);
			this.primaryFilter = createUpperCase();
			this.maxLength = Integer.MAX_VALUE;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[96]);
			break;
		case 27:
			this.primaryPattern = Pattern.compile(buildPattern(true, false));
			this.secondaryPattern = Pattern.compile(buildPattern(false, false));
			this.primaryFilter = createLowerCaseFilter();
			this.maxLength = Integer.MAX_VALUE;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[44]);
			break;
		case 26:
			this.primaryPattern = Pattern.compile(STRING_TABLE[60]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[39]);
			this.secondaryFilter = new TranslationFilter(this);
			this.maxLength = 17;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[98]);
			break;
		case 25:
			this.primaryPattern = Pattern.compile(STRING_TABLE[107]);
			this.primaryFilter = new SevenTwelveDigitFilter(this);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[78]);
			this.secondaryFilter = new TripleSpaceFilter(this);
			this.maxLength = 14;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[77]);
			break;
		case 24:
			this.primaryPattern = Pattern.compile(STRING_TABLE[46]);
			this.primaryFilter = new SuffixDigitFilter(this);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[88]);
			this.secondaryFilter = new ThousandsSpacingFilter(this);
			this.maxLength = 9;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[91]);
			break;
		case 23:
			this.primaryPattern = Pattern.compile(STRING_TABLE[26]);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[110]);
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[36]);
			this.maxLength = 39;
			break;
		case 22:
			this.primaryPattern = Pattern.compile(STRING_TABLE[93]);
			this.primaryFilter = new DecimalPointFilter(this);
			this.secondaryPattern = Pattern.compile(STRING_TABLE[5]);
			this.maxLength = 15;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[41]);
			break;
		// Mode 21 sets no secondary pattern and no message, so matchesSecondary returns true and
		// getErrorMessage returns an empty string.
		case 21:
			this.primaryPattern = Pattern.compile(STRING_TABLE[18]);
			this.primaryFilter = new DecimalAppendFilter(this);
			this.secondaryFilter = new DigitPairDotFilter(this);
			this.maxLength = 14;
			break;
		case 20:
			// Modes 19 and 20 share the same pattern; mode 20 also upper-cases the fragment first.
			// Modes 13/14, 4/7 and 6/8 pair up the same way.
			this.primaryPattern = Pattern.compile(STRING_TABLE[62]);
			this.primaryFilter = createUpperCase();
			break;
		case 19:
			this.primaryPattern = Pattern.compile(STRING_TABLE[62]);
			break;
		case 18:
			// Mode 18 has filters but no pattern, so rendering never yields INVALID_VALUE and both
			// match methods return true.
			this.primaryFilter = new UnaccentedUpperCaseFilter(this);
			this.secondaryFilter = createUpperCase();
			break;
		case 17:
			this.primaryPattern = Pattern.compile(STRING_TABLE[38]);
			this.maxLength = 255;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[103]);
			break;
		case 16:
			this.primaryPattern = Pattern.compile(STRING_TABLE[80]);
			this.maxLength = 255;
			break;
		case 15:
			this.primaryPattern = Pattern.compile(STRING_TABLE[22]);
			this.primaryFilter = new AmpersandFilter(this);
			break;
		case 14:
			this.primaryPattern = Pattern.compile(STRING_TABLE[31]);
			this.primaryFilter = createUpperCase();
			break;
		case 13:
			this.primaryPattern = Pattern.compile(STRING_TABLE[31]);
			break;
		case 12:
			this.primaryPattern = Pattern.compile(STRING_TABLE[15]);
			this.maxLength = 15;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[117]);
			break;
		case 11:
			this.primaryPattern = Pattern.compile(STRING_TABLE[15]);
			this.maxLength = 13;
			this.errorMessage = MessageFormatter.getMessage(STRING_TABLE[82]);
			break;
		case 10:
			this.primaryPattern = Pattern.compile(STRING_TABLE[12]);
			this.maxLength = 255;
			break;
		case 9:
			this.primaryPattern = Pattern.compile(STRING_TABLE[20]);
			break;
		case 8:
			this.primaryPattern = Pattern.compile(STRING_TABLE[9]);
			this.primaryFilter = createUpperCase();
			// One filter instance serves both the primary and the secondary path.
			this.secondaryFilter = this.primaryFilter;
			break;
		case 7:
			this.primaryPattern = Pattern.compile(STRING_TABLE[67]);
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = this.primaryFilter;
			break;
		case 6:
			this.primaryPattern = Pattern.compile(STRING_TABLE[9]);
			break;
		case 5:
			this.primaryPattern = Pattern.compile(STRING_TABLE[50]);
			break;
		case 4:
			this.primaryPattern = Pattern.compile(STRING_TABLE[67]);
			break;
		case 3:
			this.primaryFilter = createLowerCaseFilter();
			this.secondaryFilter = this.primaryFilter;
			break;
		case 2:
			this.primaryFilter = createUpperCase();
			this.secondaryFilter = this.primaryFilter;
			break;
		case 1:
			this.primaryFilter = new DefaultFilter(this);
			this.secondaryFilter = this.primaryFilter;
			break;
		case 0:
		default:
			// Also reached for out-of-range input, which setMode has already mapped to 0; every
			// field stays cleared.
			this.mode = 0;
		}
	}

	@Override
	public void setText(String text) {
	}

	@Override
	public final int getSelectionEnd() {
		return MATCH_RANGE[1];
	}

	/**
	 * Called by renderWithFlags on its secondary path and callable directly. lastInput is recorded
	 * before filtering, so getLastInput gives the pre-filter text. With no secondary filter,
	 * lastInput keeps its previous value and the text comes back unchanged.
	 */
	public String applySecondary(String text, int position,
			Control control) {
		if (this.secondaryFilter != null) {
			this.lastInput = text;
			text = this.secondaryFilter.filter(text, position,
					control);
		}
		return text;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	/**
	 * Full-string match with no splicing or truncation; a missing secondary pattern counts as a
	 * match.
	 */
	public boolean matchesSecondary(String text) {
		boolean result;
		if (this.secondaryPattern != null) {
			result = this.secondaryPattern.matcher(text).matches();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void invalidate() {
		this.primaryPattern = null;
		this.primaryFilter = null;
		this.secondaryPattern = null;
		this.secondaryFilter = null;
		this.errorMessage = null;
		this.lastInput = null;
	}

	/**
	 * Unlike renderWithFlags, this tests the given string as is, with no splice into the displayed
	 * text and no length cap.
	 */
	public boolean matchesPrimary(String text) {
		boolean result;
		if (this.primaryPattern != null) {
			result = this.primaryPattern.matcher(text).matches();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * -1 when the current mode sets no cap; modes 27, 28, 62 and 63 report Integer.MAX_VALUE.
	 */
	public final int getMaxLength() {
		return this.maxLength;
	}

	/**
	 * Non-null only after applySecondary ran with a secondary filter and no render has started
	 * since.
	 */
	public final String getLastInput() {
		return this.lastInput;
	}

	public final int getMode() {
		return this.mode;
	}

	/**
	 * Empty string for modes without a message, null after invalidate.
	 */
	public final String getErrorMessage() {
		return this.errorMessage;
	}

	static {
		// Filled completely before being published to STRING_TABLE, and finished before any
		// constructor can call setMode. Each entry goes through toXorChars, then decrypt.
		String[] strings = new String[122];

		FIRST_UNUSED_TEXT = decrypt(toXorChars(""));
		SECOND_UNUSED_TEXT = decrypt(toXorChars(""));
		THIRD_UNUSED_TEXT = decrypt(toXorChars(""));
		FOURTH_UNUSED_TEXT = decrypt(toXorChars(""));
		FIFTH_UNUSED_TEXT = decrypt(toXorChars(""));
		SIXTH_UNUSED_TEXT = decrypt(toXorChars(""));
		MODE_30_PATTERN = decrypt(toXorChars(""));
		INVALID_VALUE = decrypt(toXorChars(""));
		strings[0] = decrypt(toXorChars(""));
		strings[1] = decrypt(toXorChars(""));
		strings[2] = decrypt(toXorChars(""));
		strings[3] = decrypt(toXorChars(""));
		strings[4] = decrypt(toXorChars(""));
		strings[5] = decrypt(toXorChars(""));
		strings[6] = decrypt(toXorChars(""));
		strings[7] = decrypt(toXorChars(""));
		strings[8] = decrypt(toXorChars(""));
		strings[9] = decrypt(toXorChars(""));
		strings[10] = decrypt(toXorChars(""));
		strings[11] = decrypt(toXorChars(""));
		strings[12] = decrypt(toXorChars(""));
		strings[13] = decrypt(toXorChars(""));
		strings[14] = decrypt(toXorChars(""));
		strings[15] = decrypt(toXorChars(""));
		strings[16] = decrypt(toXorChars(""));
		strings[17] = decrypt(toXorChars(""));
		strings[18] = decrypt(toXorChars(""));
		strings[19] = decrypt(toXorChars(""));
		strings[20] = decrypt(toXorChars(""));
		strings[21] = decrypt(toXorChars(""));
		strings[22] = decrypt(toXorChars(""));
		strings[23] = decrypt(toXorChars(""));
		strings[24] = decrypt(toXorChars(""));
		strings[25] = decrypt(toXorChars(""));
		strings[26] = decrypt(toXorChars(""));
		strings[27] = decrypt(toXorChars(""));
		strings[28] = decrypt(toXorChars(""));
		strings[29] = decrypt(toXorChars(""));
		strings[30] = decrypt(toXorChars(""));
		strings[31] = decrypt(toXorChars(""));
		strings[32] = decrypt(toXorChars(""));
		strings[33] = decrypt(toXorChars(""));
		strings[34] = decrypt(toXorChars(""));
		strings[35] = decrypt(toXorChars(""));
		strings[36] = decrypt(toXorChars(""));
		strings[37] = decrypt(toXorChars(""));
		strings[38] = decrypt(toXorChars(""));
		strings[39] = decrypt(toXorChars(""));
		strings[40] = decrypt(toXorChars(""));
		strings[41] = decrypt(toXorChars(""));
		strings[42] = decrypt(toXorChars(""));
		strings[43] = decrypt(toXorChars(""));
		strings[44] = decrypt(toXorChars(""));
		strings[45] = decrypt(toXorChars(""));
		strings[46] = decrypt(toXorChars(""));
		strings[47] = decrypt(toXorChars(""));
		strings[48] = decrypt(toXorChars(""));
		strings[49] = decrypt(toXorChars(""));
		strings[50] = decrypt(toXorChars(""));
		strings[51] = decrypt(toXorChars(""));
		strings[52] = decrypt(toXorChars(""));
		strings[53] = decrypt(toXorChars(""));
		strings[54] = decrypt(toXorChars(""));
		strings[55] = decrypt(toXorChars(""));
		strings[56] = decrypt(toXorChars(""));
		strings[57] = decrypt(toXorChars(""));
		strings[58] = decrypt(toXorChars(""));
		strings[59] = decrypt(toXorChars(""));
		strings[60] = decrypt(toXorChars(""));
		strings[61] = decrypt(toXorChars(""));
		strings[62] = decrypt(toXorChars(""));
		strings[63] = decrypt(toXorChars(""));
		strings[64] = decrypt(toXorChars(""));
		strings[65] = decrypt(toXorChars(""));
		strings[66] = decrypt(toXorChars(""));
		strings[67] = decrypt(toXorChars(""));
		strings[68] = decrypt(toXorChars(""));
		strings[69] = decrypt(toXorChars(""));
		strings[70] = decrypt(toXorChars(""));
		strings[71] = decrypt(toXorChars(""));
		strings[72] = decrypt(toXorChars(""));
		strings[73] = decrypt(toXorChars(""));
		strings[74] = decrypt(toXorChars(""));
		strings[75] = decrypt(toXorChars(""));
		strings[76] = decrypt(toXorChars(""));
		strings[77] = decrypt(toXorChars(""));
		strings[78] = decrypt(toXorChars(""));
		strings[79] = decrypt(toXorChars(""));
		strings[80] = decrypt(toXorChars(""));
		strings[81] = decrypt(toXorChars(""));
		strings[82] = decrypt(toXorChars(""));
		strings[83] = decrypt(toXorChars(""));
		strings[84] = decrypt(toXorChars(""));
		strings[85] = decrypt(toXorChars(""));
		strings[86] = decrypt(toXorChars(""));
		strings[87] = decrypt(toXorChars(""));
		strings[88] = decrypt(toXorChars(""));
		strings[89] = decrypt(toXorChars(""));
		strings[90] = decrypt(toXorChars(""));
		strings[91] = decrypt(toXorChars(""));
		strings[92] = decrypt(toXorChars(""));
		strings[93] = decrypt(toXorChars(""));
		strings[94] = decrypt(toXorChars(""));
		strings[95] = decrypt(toXorChars(""));
		strings[96] = decrypt(toXorChars(""));
		strings[97] = decrypt(toXorChars(""));
		strings[98] = decrypt(toXorChars(""));
		strings[99] = decrypt(toXorChars(""));
		strings[100] = decrypt(toXorChars(""));
		strings[101] = decrypt(toXorChars(""));
		strings[102] = decrypt(toXorChars(""));
		strings[103] = decrypt(toXorChars(""));
		strings[104] = decrypt(toXorChars(""));
		strings[105] = decrypt(toXorChars(""));
		strings[106] = decrypt(toXorChars(""));
		strings[107] = decrypt(toXorChars(""));
		strings[108] = decrypt(toXorChars(""));
		strings[109] = decrypt(toXorChars(""));
		strings[110] = decrypt(toXorChars(""));
		strings[111] = decrypt(toXorChars(""));
		strings[112] = decrypt(toXorChars(""));
		strings[113] = decrypt(toXorChars(""));
		strings[114] = decrypt(toXorChars(""));
		strings[115] = decrypt(toXorChars(""));
		strings[116] = decrypt(toXorChars(""));
		strings[117] = decrypt(toXorChars(""));
		strings[118] = decrypt(toXorChars(""));
		strings[119] = decrypt(toXorChars(""));
		strings[120] = decrypt(toXorChars(""));
		strings[121] = decrypt(toXorChars(""));

		// Assigned only after every entry is set, so the final field never holds a partly filled
		// table.
		STRING_TABLE = strings;
		// Declared without an initialiser, so it must be created here before getSelectionStart or
		// render can touch it.
		MATCH_RANGE = new int[] { -1, -1 };
	}
}
