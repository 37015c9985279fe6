/*
 * Character-mapping text filter whose two strings come from a static field initializer at class
 * load, using its own XOR keys. filter passes the typed text to StringUtils.translate with the
 * second string before the first. The caret position, the control and the stored mask are ignored.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class ReverseReplaceFilter implements TextFilter {
    private static final String[] replacements = new String[]{decodeChars(toKeyedChars("")), decodeChars(toKeyedChars(""))};
    final InputMask inputMask;

    ReverseReplaceFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    /**
     * XORs each character in place with a key picked by index modulo 5, so index 8 reuses the
     * index-3 key 5. The caller's array is overwritten and the result is interned.
     */
    private static String decodeChars(char[] encoded) {
        int length = encoded.length;

        for (int index = 0; length > index; ++index) {
            char c = encoded[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 85;
            }

            encoded[index] = (char) (c ^ key);
        }

        return (new String(encoded)).intern();
    }

    private static char[] toKeyedChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // Only a one-character array gets this extra XOR with 85, applied before decodeChars adds
        // its index-0 key 90.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 85);
        }

        return chars;
    }

    @Override
    public String filter(String input, int caretPosition, Control control) {
        return fr.pcsoft.wdjava.core.util.StringUtils.translate(input, replacements[1], replacements[0]);
    }
}
