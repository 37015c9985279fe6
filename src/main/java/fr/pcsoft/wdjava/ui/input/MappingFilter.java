/*
 * Rewrites typed text through StringUtils.replace, using two strings that are decoded once at
 * class load. No state is kept between calls, and neither the cursor position nor the control is
 * read.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Control;

class MappingFilter implements TextFilter {
    /**
     * Both entries are decoded during class initialization, and filter looks for entry 1 and puts
     * entry 0 in its place.
     */
    private static final String[] replacements = new String[]{
            decodeChars(prepareChars(
                    "")),
            decodeChars(prepareChars(""))};
    final InputMask inputMask;

    MappingFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    /**
     * Each char is XORed in place with a key picked by its index mod 5, so five keys cycle;
     * interning lets equal results share one String instance.
     */
    private static String decodeChars(char[] input) {
        for (int i = 0, len = input.length; len > i; ++i) {
            char c = input[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 28);
                    break;
                case 1:
                    c = (char) (c ^ 29);
                    break;
                case 2:
                    c = (char) (c ^ '\t');
                    break;
                case 3:
                    c = (char) (c ^ 65);
                    break;
                default:
                    c = (char) (c ^ 68);
            }
            input[i] = c;
        }
        return new String(input).intern();
    }

    /**
     * Only a one-character literal gets an extra XOR with the default-branch key first; other
     * lengths are returned untouched.
     */
    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 68);
        }
        return chars;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        return StringUtils.replace(text, replacements[1], replacements[0]);
    }
}
