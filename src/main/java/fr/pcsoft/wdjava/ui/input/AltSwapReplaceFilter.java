/*
 * Character-mapping text filter for an input mask. At class load it builds two mapping strings by
 * XORing constant character arrays. filter passes each typed text to StringUtils.translate with
 * those two strings, the second before the first. The caret position, the control and the stored
 * mask play no part.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class AltSwapReplaceFilter implements TextFilter {
    private static final String[] replacements;
    final InputMask inputMask;

    AltSwapReplaceFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    static {
        replacements = new String[]{decodeChars(toKeyedChars("")), decodeChars(toKeyedChars(""))};
    }

    /**
     * XORs each character in place with a key that cycles every five positions, so index 7 reuses
     * the index-2 key 22. The caller's array is overwritten and the result is interned.
     */
    private static String decodeChars(char[] encoded) {
        int length = encoded.length;

        char key;
        char c;
        for (int index = 0; length > index; ++index) {
            c = encoded[index];
            switch(index % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 110;
            }

            encoded[index] = (char)(c ^ key);
        }

        return (new String(encoded)).intern();
    }

    private static char[] toKeyedChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // Only a one-character array gets this extra XOR with 110, on top of the index-0 key that
        // decodeChars applies afterwards.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 110);
        }

        return chars;
    }

    @Override
    public String filter(String input, int caretPosition, Control control) {
        return fr.pcsoft.wdjava.core.util.StringUtils.translate(input, replacements[1], replacements[0]);
    }
}
