/*
 * Implements a numeric input mask for a text control. setText turns a mask string, or one of three
 * named currency or percent types, into digit counts, a validation regex and a DecimalFormat, all
 * held in shared fields. render and renderWithFlags splice each edit into the displayed text and
 * reject it by returning "" when the result fails the regex; otherwise they store the parsed value
 * in the control and may move focus. formatDisplay and setValueFromText go the other way, laying a
 * value out over the mask, so setText has to run before any of them.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.Control;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.StringCharacterIterator;
import java.util.Currency;
import java.util.Locale;

public class NumericMask implements TextRenderer {

	/**
	 * Group separator used when the project gives no thousands separator.
	 */
	private static final char NO_BREAK_SPACE = '\u00a0';

	private static final int STATE_NONE = 0;

	private static final int STATE_SET = 1;

	private static final int STATE_BOTH = 2;

	/**
	 * Counts every '9' and '0' placeholder in the mask; integerDigits counts only those before the
	 * ','.
	 */
	private int digitCount = 0;
	private int integerDigits = 0;

	/**
	 * Stored flag indicating decimals exist
	 */
	private boolean hasDecimal = false;

	/**
	 * Placeholders after the ','; it bounds the fraction length in the regex and in decimalFormat.
	 */
	private int fractionDigits = 0;

	/**
	 * Set by a lone '%' in the mask: values are divided by 100 when stored and multiplied by 100
	 * when displayed.
	 */
	private boolean scaled = false;

	/**
	 * Takes the paste flag in renderWithFlags and is cleared by render.
	 */
	private boolean pasted = false;

	/**
	 * Result of the last regex check, reported by isVisible.
	 */
	private boolean valid = true;

	/**
	 * Replaced by '.' before any parsing, so stored values always use a dot.
	 */
	private char decimalSeparator = ',';
	private char groupSeparator = NO_BREAK_SPACE;
	private boolean monetary = false;
	private boolean percent = false;

	private String regex = "";
	/**
	 * Mask after setText has expanded the named types; parsePattern collapses each "%%" in it to
	 * one '%'.
	 */
	private String pattern = "";

	private DecimalFormat decimalFormat = new DecimalFormat();
	private String patternText = "";

	/**
	 * Index of the first placeholder; in formatDisplay a space or dot left of it is literal text,
	 * and one right of it is a group separator.
	 */
	private int zeroIndex = -1;
	/**
	 * Fraction '0' placeholders, subtracted from fractionDigits to get the minimum fraction
	 * digits, so only '9' places are always shown.
	 */
	private int zeroFracCount = 0;
	/**
	 * Set by '+' in the mask; it allows a sign in the regex, and formatDisplay writes the sign
	 * where the '+' stands.
	 */
	private boolean negative = false;
	private Control field;
	private String currencySymbol = "";

	private static final String PERCENT_TYPE = decryptChars(stringToChars(""));

	private static final String CURRENCY_TYPE = decryptChars(stringToChars(""));

	private static final String CURRENCY_ALT_TYPE = decryptChars(stringToChars(""));

	/**
	 * Entries are used by position: index 0 is the log text for a missing field, 1 to 10 are regex
	 * pieces, and 11 to 14 are mask templates and suffixes used by setText.
	 */
	private static final String[] messages = { decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")),
			decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")),
			decryptChars(stringToChars("")), decryptChars(stringToChars(""))

	};

	/**
	 * Constructor
	 * 
	 * @param field input field
	 * @param monetary flag
	 */
	public NumericMask(Control field, boolean monetary) {
		this.field = field;
		this.monetary = monetary;
	}

	/**
	 * Preprocess string - no change
	 * 
	 * @param s string input
	 * @param z flag
	 * @return unchanged string
	 */
	private String preprocess(String s, boolean z) {
		return s;
	}

	public static final void noop(int i, String s) {
	}

	/**
	 * Autoadvance on full input
	 * 
	 * @param text text content
	 */
	private void autoAdvance(String text) {
		// Without a field there is nothing to move focus from, so the call only logs.
		if (this.field == null) {
			DebugLog.log(messages[0]);
			return;
		}

		// Focus moves only for fields with automatic end of input.
		if (this.field.isFinSaisieAutomatique()) {
			boolean hasDecimal = false;
			int intDigits = 0;
			int decDigits = 0;
			// Counts digits on each side of the first '.' or decimal separator.
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (Character.isDigit(ch)) {
					if (hasDecimal) {
						decDigits++;
					} else {
						intDigits++;
					}
				} else if (ch == '.' || ch == this.decimalSeparator) {
					hasDecimal = true;
				}
			}
			int totalDigits = intDigits + decDigits;
			// Focus stays while the mask is not full, unless its fraction part is full. With mask
			// "999,99" (5 digits), "12.34" advances because the 2 decimals are reached, and "123"
			// stays.
			if (totalDigits < digitCount) {
				if (!this.hasDecimal || decDigits < fractionDigits) {
					return;
				}
			}
			((Champ) this.field).transfererFocus();
		}
	}

	/**
	 * Parse the mask pattern
	 * 
	 * @param patternStr pattern string
	 */
	private void parsePattern(String patternStr) {
		// Collects counts and flags in one pass; setText resets them first because each case only
		// adds to them.
		StringCharacterIterator it = new StringCharacterIterator(patternStr);
		char ch = it.first();

		while (!(it.getIndex() >= it.getEndIndex())) {
			switch (ch) {
			case ',':
				hasDecimal = true;
				break;
			case '+':
				negative = true;
				break;
			case '%':
				// "%%" is a literal percent: one '%' is cut from pattern and the second is
				// skipped, so it never sets scaled.
				if ((it.getIndex() < patternStr.length() - 1) && (patternStr.charAt(it.getIndex() + 1) == '%')) {
					pattern = pattern.substring(0, it.getIndex()) + pattern.substring(it.getIndex() + 1, pattern.length());
					it.next();
					break;
				}
				scaled = true;
				break;
			case '9':
				if (zeroIndex == -1) {
					zeroIndex = it.getIndex();
				}
				// Whether a ',' has already been seen decides if the placeholder counts toward the
				// integer or the fraction part.
				if (!hasDecimal) {
					integerDigits++;
				} else {
					fractionDigits++;
				}
				digitCount++;
				break;
			case '0':
				if (zeroIndex == -1) {
					zeroIndex = it.getIndex();
				}
				if (!hasDecimal) {
					integerDigits++;
				} else {
					fractionDigits++;
					zeroFracCount++;
				}
				digitCount++;
				break;
			}
			ch = it.next();
		}

		// A mask without placeholders falls back to a fixed regex.
		if (digitCount == 0) {

			regex = messages[1];
		} else {
			if (negative) {
				regex = messages[3];
				// The integer digit count is written into the regex text, so it changes with every
				// mask.
				regex = regex + messages[6] + integerDigits + "";
			} else {
				regex = messages[6] + integerDigits + "";
			}
			// The separator is escaped so a '.' separator matches only itself.
			String d = StringUtils.escapeRegex(String.valueOf(decimalSeparator), false);

			if (hasDecimal) {
				regex = regex + messages[4] + d + messages[10];
				regex = regex + messages[7] + d + messages[8] + fractionDigits + messages[2];
			} else {
				regex = regex + messages[4] + d + messages[9];
			}
		}

		patternText = "";

		if (hasDecimal) {
			patternText = patternText + messages[5];
		}

		decimalFormat.applyPattern(patternText);

		// Grouping size 0 stops DecimalFormat from grouping; formatDisplay places separators from
		// the mask instead.
		decimalFormat.setGroupingSize(0);
		decimalFormat.setMaximumIntegerDigits(integerDigits);
		decimalFormat.setMinimumIntegerDigits(1);
		if (hasDecimal) {
			// For ",900" this gives minimum 1 and maximum 3 fraction digits.
			decimalFormat.setMinimumFractionDigits(fractionDigits - zeroFracCount);
			decimalFormat.setMaximumFractionDigits(fractionDigits);
		}
	}

	/**
	 * XORs each char in place with a key picked by position modulo 5, then interns the string
	 * built from the array.
	 */
	private static String decryptChars(char data[]) {
		for (int i = 0, max = data.length; i < max; i++) {

			char cMaskEtendu = 80;

			switch (i % 5) {
			case 0:
				cMaskEtendu = 12;
				break;

			case 1:
				cMaskEtendu = 23;
				break;
			case 2:
				cMaskEtendu = 73;
				break;

			case 3:
				cMaskEtendu = 50;
				break;
			}
			data[i] = (char) (data[i] ^ cMaskEtendu);
		}
		return new String(data).intern();
	}

	private static char[] stringToChars(String data) {
		char t[] = data.toCharArray();

		// A single-char array is XORed with 80 before decryptChars runs.
		if (t.length == 1)
			t[0] ^= 80;

		return t;
	}

	@Override
	public final int getSelectionStart() {
		return 0;
	}

	@Override
	public String render(Control dest, String param, int index, int substitutionCount, TextRenderer originalValue) {

		if (this.field == null) {
			DebugLog.log(messages[0]);
			return param;
		}

		// render is the plain-edit path, so any paste flag from an earlier call is cleared.
		this.pasted = false;

		String strVal;
		try {
			// Builds the text as it would read once substitutionCount chars at index are replaced
			// by param; if the range is out of bounds, param is accepted without a check.
			strVal = dest.getTexteAffiche().substring(0, index) + param + dest.getTexteAffiche().substring(index + substitutionCount, dest.getTexteAffiche().length());
		} catch (StringIndexOutOfBoundsException e) {
			return param;
		}

		// The whole candidate text has to match, not just the inserted part.
		if (strVal.matches(regex)) {
			this.valid = true;

			String strr = strVal.replace(decimalSeparator, '.');
			if (this.scaled) {
				// Scaled example: "50" is stored as "0.5".
				strr = String.valueOf(CoreUtils.parseDouble(strr) / 100d);
			}
			if (monetary) {
				this.field.modifValeurInterne(new WDMonetaire(strr).getString());
			} else {
				this.field.modifValeurInterne(strr);
			}

			autoAdvance(strr);

			// Returning param accepts the edit, while returning "" below drops it; percent masks
			// also select all text after a rejection.
			return param;
		} else {
			this.valid = false;
			if (this.percent) {
				dest.selectionnerTout();
			}

			return "";
		}
	}

	@Override
	public String renderWithFlags(Control dest, String param, int index, int substitutionCount, boolean original, boolean paste, TextRenderer value) {
		if (this.field == null) {
			DebugLog.log(messages[0]);
			return param;
		}

		// A negative index is accepted as is, without validation.
		if (index < 0) {
			return param;
		}

		this.pasted = paste;

		// preprocess returns param unchanged, so the same splice and check as render follow.
		param = preprocess(param, original);
		String strVal;
		try {
			strVal = dest.getTexteAffiche().substring(0, index) + param + dest.getTexteAffiche().substring(index + substitutionCount, dest.getTexteAffiche().length());
		} catch (StringIndexOutOfBoundsException e) {
			return param;
		}

		if (strVal.matches(regex)) {
			this.valid = true;

			String strr = strVal.replace(this.decimalSeparator, '.');
			if (this.scaled) {
				strr = String.valueOf(CoreUtils.parseDouble(strr) / 100d);
			}
			if (monetary) {
				this.field.modifValeurInterne(new WDMonetaire(strr).getString());
			} else {
				this.field.modifValeurInterne(strr);
			}

			autoAdvance(strr);

			return param;
		} else {
			this.valid = false;
			if (this.percent) {
				dest.selectionnerTout();
			}

			return "";
		}
	}

	@Override
	public void setText(String f) {
		WDProjet prj = WDProjet.getInstance();
		boolean currency = f.equals(CURRENCY_TYPE) || f.equals(CURRENCY_ALT_TYPE);
		percent = false;
		if (currency || f.equals(PERCENT_TYPE)) {
			if (currency) {
				// Currency mask: base template plus project decimals. A negative count appends a
				// fixed suffix, and 2 appends ",99".
				StringBuilder sbMask = new StringBuilder(messages[13]);

				int iNbDecMonetaire = prj.getNombreDecimaleMonetaire();
				if (iNbDecMonetaire < 0) {
					sbMask.append(messages[14]);
				} else if (iNbDecMonetaire > 0) {
					sbMask.append(',');

					for (int iNumDecimale = 0; iNumDecimale < iNbDecMonetaire; iNumDecimale++) {
						sbMask.append('9');
					}
				}

				// Only the alternate currency type gets the extra suffix.
				if (!f.equals(CURRENCY_TYPE) && f.equals(CURRENCY_ALT_TYPE)) {
					sbMask.append(messages[12]);
				}

				f = sbMask.toString();
			} else {
				f = messages[11];
				percent = true;
			}
		}

		// True when a mask was already set; the field value is then shown again under the new mask
		// at the end.
		boolean changing = !pattern.equals("");

		this.integerDigits = 0;
		this.fractionDigits = 0;
		this.digitCount = 0;
		this.negative = false;
		this.hasDecimal = false;
		this.regex = "";
		this.valid = true;
		this.scaled = false;
		// A fresh DecimalFormat keeps the pattern and symbols of the last mask from carrying over.
		this.decimalFormat = new DecimalFormat();

		DecimalFormatSymbols sym = this.decimalFormat.getDecimalFormatSymbols();
		boolean symbolsModified = false;
		// The first char of the project separator overrides the locale one, and only then are the
		// format symbols replaced, so DecimalFormat output uses the same separator that
		// formatDisplay searches for.
		String strSeparateurDecimale = this.monetary ? prj.getSeparateurDecimaleMonetaire() : prj.getSeparateurDecimale();
		if (StringUtils.isEmpty(strSeparateurDecimale)) {
			this.decimalSeparator = sym.getDecimalSeparator();
		} else {
			this.decimalSeparator = strSeparateurDecimale.charAt(0);
			symbolsModified = true;
			sym.setDecimalSeparator(this.decimalSeparator);
		}

		String strSeparateurMillier = this.monetary ? prj.getSeparateurMillier() : prj.getSeparateurMillier();
		if (StringUtils.isEmpty(strSeparateurMillier)) {
			this.groupSeparator = NO_BREAK_SPACE;
		} else {
			this.groupSeparator = strSeparateurMillier.charAt(0);
		}

		if (symbolsModified) {
			this.decimalFormat.setDecimalFormatSymbols(sym);
		}

		if (this.monetary) {
			this.currencySymbol = WDProjet.getInstance().getSymboleMonetaire();
			if (StringUtils.isEmpty(this.currencySymbol)) {
				try {
					// Currency.getInstance throws IllegalArgumentException for a locale without a
					// supported country; the symbol is then left empty.
					this.currencySymbol = Currency.getInstance(Locale.getDefault()).getSymbol();
				} catch (IllegalArgumentException e) {
					this.currencySymbol = "";
				}
			}
		}

		this.patternText = "";
		this.zeroIndex = -1;
		this.zeroFracCount = 0;

		// pattern has to be assigned before parsePattern, which edits it while removing "%%".
		this.pattern = f;
		parsePattern(f);

		if (changing && this.field != null) {
			((Champ) this.field).setValeur(((Champ) this.field).getValeur().getString());
		}
	}

	@Override
	public final int getSelectionEnd() {
		return 0;
	}

	public String formatPlain(String p) {

		// Percent text is returned untouched.
		if (this.percent) {

			return p;
		} else {

			if (p.equals("")) {
				p = this.decimalFormat.format(0.0D);
			} else {
				// Keeps the digits, the first decimal mark (as '.') and the first '-'. With ',' as
				// separator, "1 234,5" becomes "1234.5".
				StringBuffer sb = new StringBuffer("");
				StringCharacterIterator it = new StringCharacterIterator(p);
				char ch = it.first();
				boolean isReal = false;
				boolean isNegative = false;

				while (!(it.getIndex() >= it.getEndIndex())) {
					if (Character.isDigit(ch)) {
						sb.append(ch);
					} else if (ch == this.decimalSeparator || ch == '.') {
						if (!isReal) {
							sb.append('.');
							isReal = true;
						}
					} else if (ch == '-' && !isNegative) {
						sb.append('-');
						isNegative = true;
					}
					ch = it.next();
				}

				try {
					if (isReal) {
						p = this.decimalFormat.format(Double.parseDouble(sb.toString()));
					} else {
						// Text without a decimal mark is parsed as a long, so it is formatted with
						// no fraction rounding.
						p = this.decimalFormat.format(Long.parseLong(sb.toString()));
					}
				} catch (Exception e) {
					// unparsable input is returned unchanged
				}
			}

			return p;
		}
	}

	/**
	 * Set value from text
	 * 
	 * @param text text value
	 * @return text to display
	 */
	public String setValueFromText(String text) {
		if (this.field == null) {
			DebugLog.log(messages[0]);
			return text;
		}

		String value = "";
		double result;

		result = CoreUtils.parseDouble(text);

		// Monetary fields store the raw text, and whole numbers are stored as integers, others as
		// reals.
		if (monetary) {
			field.modifValeurInterne(new WDMonetaire(text).getString());
		} else if (result - (int) result == 0) {
			field.modifValeurInterne(new WDEntier(result).getString());
		} else {
			field.modifValeurInterne(new WDReel(result).getString());
		}

		// Scaling comes after storing, so the field keeps 0.5 while the display works with 50.
		if (this.scaled) {
			result *= 100d;
		}

		int i = this.integerDigits;
		// A sign takes one more place, but only in masks that allow negatives.
		if (negative && result < 0) {
			i++;
		}

		// The width check is done on the truncated value's decimal text. If it is too wide, one
		// '+' per integer digit is shown: with mask "999", 1234 gives "+++".
		if ((new Long((long) result)).toString().length() > i) {
			StringBuffer sb = new StringBuffer("");
			for (int j = 0; j < this.integerDigits; j++) {
				sb.append('+');
			}

			value = sb.toString();
		} else {
			value = formatDisplay("" + result);
		}

		return value;
	}

	@Override
	public boolean isVisible() {
		return this.valid;
	}

	@Override
	public void invalidate() {
		// After this, field is null and every path that checks it returns its input unchanged.
		pattern = null;
		regex = null;
		decimalFormat = null;
		patternText = null;
		field = null;
	}

	public boolean hasDecimals() {
		// A scaled mask can produce fractions even without a ','.
		return this.hasDecimal || this.scaled;
	}

	public String formatDisplay(String p) {
		p = p.replace(decimalSeparator, '.');

		String strDisplay = "";

		if (this.percent) {
			if (this.field != null) {
				p = ((Champ) this.field).getString();
			}
			// The percent path formats the field's own value rather than p when a field exists.
			strDisplay = StringUtils.formatNumber(CoreUtils.parseDouble(p), 5182);
		} else {

			double number = CoreUtils.parseDouble(p);

			// Zero is shown blank only when the field is set to blank on zero.
			if (number == 0 && (this.field != null && (this.field).isMiseABlancSiZero()))
				return "";

			p = this.decimalFormat.format(number);
			StringBuffer sb = new StringBuffer("");
			String neg = "";
			// The sign is stripped here and written back only at a '+' placeholder, so a mask
			// without '+' shows the magnitude alone.
			if (number < 0) {
				neg = "-";
				p = p.substring(1, p.length());
			}

			int cntr;
			int cntrp;
			// Integer pass: the mask is walked right to left from just before ',', and the digits
			// from just before the decimal separator.
			if (hasDecimal) {
				cntr = pattern.indexOf(',') - 1;
				cntrp = p.indexOf(this.decimalSeparator) - 1;
				// indexOf gives -1 when p has no separator, so cntrp becomes -2 and the walk
				// starts from the last char instead.
				if (this.hasDecimal && cntrp < -1) {
					cntrp = p.length() - 1;
				}
			} else {
				cntr = pattern.length() - 1;
				cntrp = p.length() - 1;
			}

			boolean done = cntrp < 0;
			while (true) {
				if (cntr < 0) {
					break;
				}
				char p1 = pattern.charAt(cntr);
				char pp = '\0';
				if (!done) {
					pp = p.charAt(cntrp);
				}
				if (!done && pp == '-') {
					cntrp--;
				}
				switch (p1) {
				// '9' shows a digit only while digits remain; '0' pads with '0' afterwards. For
				// the value 12, "0000" gives "0012" and "9999" gives "12".
				case '9':
					if (!done) {
						sb.insert(0, pp);
						cntrp--;
					}
					break;
				case '0':
					if (!done) {
						sb.insert(0, pp);
						cntrp--;
					} else {
						sb.insert(0, '0');
					}

					break;
				case '+':
					sb.insert(0, neg);
					break;
				case ' ':// valeur dans le masque
					// For mask "9 999", 1234 shows as "1", separator, "234"; with 12, the space is
					// dropped once the digits run out.
					if (cntr < this.zeroIndex) {
						sb.insert(0, p1);
					} else if (!done) {
						sb.insert(0, this.groupSeparator);
					}
					break;
				case '.':
					if (cntr < this.zeroIndex) {
						sb.insert(0, p1);
					} else if (!done) {
						sb.insert(0, this.groupSeparator);
					}
					break;
				case '$':
					// "$$" writes a literal '$', and a lone '$' writes the currency symbol.
					if (cntr > 0 && pattern.charAt(cntr - 1) == '$') {
						sb.insert(0, '$');
						cntr--;
					} else {
						sb.insert(0, this.currencySymbol);
					}
					break;
				default:
					sb.insert(0, p1);
				}
				// When the digits run out, done is set and cntrp is held at 0 so charAt stays in
				// range.
				if (!done && cntrp < 0) {
					cntrp = 0;
					done = true;
				}
				cntr--;
			}

			// Fraction pass, left to right from after ','; if p has no separator, no separator is
			// written and no digits follow.
			if (hasDecimal) {
				cntr = pattern.indexOf(',') + 1;
				cntrp = p.indexOf(this.decimalSeparator) + 1;
				if (cntrp == 0) {
					cntrp = p.length();
				} else {
					sb.append(this.decimalSeparator);
				}
				done = cntrp >= p.length();
				while (cntr < pattern.length()) {
					char p1 = pattern.charAt(cntr);
					char pp = '\0';
					if (!done) {
						pp = p.charAt(cntrp);
					}
					switch (p1) {
					// Zero padding here comes from decimalFormat's minimum fraction digits, not
					// from the mask.
					case '0':
					case '9':
						if (!done) {
							sb.append(pp);
							cntrp++;
						}
						break;
					case '+':
						sb.append(neg);
						break;
					// While digits remain, a separator becomes the group separator; after that it
					// becomes a plain space.
					case ' ':
					case '.':
						if (!done) {
							sb.append(this.groupSeparator);
						} else {
							sb.append(' ');
						}
						break;
					case '$':
						if (cntr < pattern.length() - 1 && pattern.charAt(cntr + 1) == '$') {
							sb.append('$');
							cntr++;
						} else {
							sb.append(this.currencySymbol);
						}
						break;
					default:
						sb.append(p1);
					}
					if (!done && cntrp >= p.length()) {
						cntrp = 0;
						done = true;
					}
					cntr++;
				}
			}
			strDisplay = sb.toString();
		}
		return strDisplay;
	}

	public final boolean hasDecimalPoint() {
		return hasDecimal;
	}

	/**
	 * True when the mask contains '+'.
	 */
	public final boolean isNegativeAllowed() {
		return negative;
	}
}
