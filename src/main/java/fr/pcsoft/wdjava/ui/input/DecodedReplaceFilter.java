/*
 * Character-mapping text filter built like its sibling filters, with its own XOR keys. filter
 * passes each typed text to StringUtils.translate with the first decoded string before the second.
 * The caret position, the control and the stored mask are not consulted.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class DecodedReplaceFilter implements TextFilter {
    private static final String[] replacements;
    final InputMask inputMask;

    DecodedReplaceFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    static {
        replacements = new String[]{decodeChars(toKeyedChars("")), decodeChars(toKeyedChars(""))};
    }

    /**
     * XORs each character in place with a key chosen by index modulo 5, so index 6 reuses the
     * index-1 key 8. The caller's array is overwritten and the result is interned, so equal texts
     * share one String instance.
     */
    private static String decodeChars(char[] encoded) {
        int length = encoded.length;

        for (int index = 0; length > index; ++index) {
            char c = encoded[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 103;
            }

            encoded[index] = (char) (c ^ key);
        }

        return (new String(encoded)).intern();
    }

    private static char[] toKeyedChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // Only a one-character array gets this extra XOR with 103, applied before decodeChars adds
        // its index-0 key 22.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 103);
        }

        return chars;
    }

    @Override
    public String filter(String input, int caretPosition, Control control) {
        return fr.pcsoft.wdjava.core.util.StringUtils.translate(input, replacements[0], replacements[1]);
    }
}
