/*
 * Passes typed text to StringUtils.replace with a pair of strings decoded at class load. The
 * filter is stateless and ignores both the cursor position and the control.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Control;

class ReplacementFilter implements TextFilter {
    /**
     * Decoded once when the class initializes; filter searches for entry 1 and substitutes entry
     * 0.
     */
    private static final String[] replacements = new String[]{
            decodeChars(prepareChars(
                    "")),
            decodeChars(prepareChars(""))};
    final InputMask inputMask;

    ReplacementFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    /**
     * XORs every char in place with the key for its index mod 5, so the key pattern repeats every
     * five characters, then returns the interned String.
     */
    private static String decodeChars(char[] input) {
        for (int i = 0, len = input.length; len > i; ++i) {
            char c = input[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ '\u001f');
                    break;
                case 1:
                    c = (char) (c ^ '\t');
                    break;
                case 2:
                    c = (char) (c ^ '\u007f');
                    break;
                case 3:
                    c = (char) (c ^ '=');
                    break;
                default:
                    c = (char) (c ^ '=');
            }
            input[i] = c;
        }
        return new String(input).intern();
    }

    /**
     * A literal of exactly one character is XORed once with the default-branch key before
     * decoding, and longer or empty literals are left as they are.
     */
    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '=');
        }
        return chars;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {

        return StringUtils.replace(text, replacements[1], replacements[0]);
    }
}
