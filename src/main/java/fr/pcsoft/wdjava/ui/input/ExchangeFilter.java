package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Control;

class ExchangeFilter implements TextFilter {
    private static final String[] replacements = new String[]{
            decodeChars(prepareChars(
                    "")),
            decodeChars(prepareChars(""))};
    final InputMask inputMask;

    ExchangeFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    private static String decodeChars(char[] input) {
        for (int i = 0, len = input.length; len > i; ++i) {
            char c = input[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ '\u0002');
                    break;
                case 1:
                    c = (char) (c ^ 99);
                    break;
                case 2:
                    c = (char) (c ^ 84);
                    break;
                case 3:
                    c = (char) (c ^ 101);
                    break;
                default:
                    c = (char) (c ^ '\u0053');
            }
            input[i] = c;
        }
        return new String(input).intern();
    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '\u0053');
        }
        return chars;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {

        return StringUtils.replace(text, replacements[1], replacements[0]);
    }
}
