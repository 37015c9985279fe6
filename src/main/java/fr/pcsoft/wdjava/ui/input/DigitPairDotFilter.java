/*
 * Rebuilds text from its digits alone, grouped in pairs and joined by dots, with any non-digit
 * dropped; an odd count puts one digit first. For example "1a2345" keeps 12345 and becomes
 * "1.23.45". The cursor position and control are not read.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

class DigitPairDotFilter implements TextFilter {
    final InputMask inputMask;

    DigitPairDotFilter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int cursorPos, Control control) {
        // Empty text comes back as is, while non-empty text without digits becomes empty.
        if (!text.equals("")) {
            StringBuffer newText = new StringBuffer();
            int length = text.length();
            StringBuffer digits = new StringBuffer();
            for (int i = 0; i < length; i++) {
                char ch = text.charAt(i);
                if (Character.isDigit(ch)) {
                    digits.append(ch);
                }
            }
            int digitsLength = digits.length();
            int start = 0;
            // an odd count puts the lone leading digit in its own group
            if (digitsLength % 2 != 0) {
                newText.append(digits.charAt(start));
                start++;
                if (digitsLength > 1) {
                    newText.append('.');
                }
            }
            // After the odd digit, if any, is taken, an even number of digits remains, so i + 1 is
            // always in range and no dot follows the last pair.
            for (int i = start; i < digitsLength; i += 2) {
                newText.append(digits.charAt(i));
                newText.append(digits.charAt(i + 1));
                if (i + 2 < digitsLength) {
                    newText.append('.');
                }
            }
            text = newText.toString();
        }
        return text;
    }
}
