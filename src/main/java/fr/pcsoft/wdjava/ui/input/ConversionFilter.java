/*
 * Rewrites typed text by handing it to StringUtils.replace with two strings decoded once, when the
 * class loads. The filter keeps no state between calls and does not read the cursor position or
 * the control.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Control;

class ConversionFilter implements TextFilter {
    /**
     * Both entries are decoded during class initialization; filter looks for entry 0 and puts
     * entry 1 in its place.
     */
    private static final String[] replacements = new String[]{
            decodeChars(prepareChars(
                    "")),
            decodeChars(prepareChars(""))};
    final InputMask inputMask;

    ConversionFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    /**
     * XORs each char in place with one of five keys, chosen by index mod 5, so the keys repeat
     * every five characters; the result is interned, so equal decoded strings share one instance.
     */
    private static String decodeChars(char[] input) {
        for (int i = 0, len = input.length; len > i; ++i) {
            char c = input[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 71);
                    break;
                case 1:
                    c = (char) (c ^ 63);
                    break;
                case 2:
                    c = (char) (c ^ 84);
                    break;
                case 3:
                    c = (char) (c ^ 63);
                    break;
                default:
                    c = (char) (c ^ '\u0067');
            }
            input[i] = c;
        }
        return new String(input).intern();
    }

    /**
     * A one-character literal first gets an extra XOR with the default-branch key; empty or longer
     * input passes through unchanged.
     */
    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '\u0067');
        }
        return chars;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        return StringUtils.replace(text, replacements[0], replacements[1]);
    }
}
